package aaa.example.avb.noroute;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * This string must match the permission declared in the application manifest.
         */
        public static final String MAPS_RECEIVE="aaa.example.avb.permission.MAPS_RECEIVE";
    }
}
