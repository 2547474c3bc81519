package com.velretro.app.model.mapLocation;

/**
 * Map position of an event in the old sample data (latitude, longitude); nothing reads it.
 */
public class MapLocation {
}
