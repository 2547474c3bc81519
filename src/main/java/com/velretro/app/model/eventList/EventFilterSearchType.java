/*
 * Search scopes held in EventFilter's list; by default Gson writes each as its constant name.
 */
package com.velretro.app.model.eventList;

public enum EventFilterSearchType {
    ALL,
    TOP_PICKS,
    OTHER
}
