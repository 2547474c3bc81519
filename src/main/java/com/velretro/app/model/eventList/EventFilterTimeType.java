/*
 * Time-range choices used by EventFilter and EventListResponse; Gson matches them by exact
 * constant name.
 */
package com.velretro.app.model.eventList;

public enum EventFilterTimeType {
    ANYTIME,
   TODAY,
    TOMORROW,
    THIS_WEEK,
    NEXT_MONTH,
    CUSTOM
}
