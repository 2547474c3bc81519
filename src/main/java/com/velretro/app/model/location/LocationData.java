package com.velretro.app.model.location;

/**
 * Place of an event in the old sample data (id, name, shortName, address); nothing reads it.
 */
public class LocationData {
}
