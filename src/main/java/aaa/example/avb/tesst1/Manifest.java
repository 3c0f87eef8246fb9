package aaa.example.avb.tesst1;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Same string as in the noroute package, and it must match the manifest declaration.
         */
        public static final String MAPS_RECEIVE="aaa.example.avb.permission.MAPS_RECEIVE";
    }
}
