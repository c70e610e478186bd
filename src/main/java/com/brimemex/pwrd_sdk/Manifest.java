/*
 * Holds one custom permission name as a string constant inside a nested permission class.
 */
package com.brimemex.pwrd_sdk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "may.compgs.roa.permission.C2D_MESSAGE";
    }
}
