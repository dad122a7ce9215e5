/*
 * Holds the app's custom map-receive permission name as a constant string.
 */
package com.melteza.vlcc;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.melteza.vlcc.permission.MAPS_RECEIVE";
    }
}
