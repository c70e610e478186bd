/*
 * Exposes the C2D_MESSAGE permission string to code in this package.
 */
package may.compgs.roa;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "may.compgs.roa.permission.C2D_MESSAGE";
    }
}
