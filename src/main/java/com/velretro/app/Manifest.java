/*
 * Exposes one permission name as a string constant for code that refers to it.
 */
package com.velretro.app;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="your app package name.permission.MAPS_RECEIVE";
    }
}
