/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.tortatix.proj612;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "may.compgs.roa.permission.C2D_MESSAGE";
    }
}
