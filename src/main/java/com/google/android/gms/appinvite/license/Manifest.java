package com.google.android.gms.appinvite.license;

public final class Manifest {

    public static final class permission {
        /**
         * Prefixed with com.tornenor.pp, not this package's name, matching the app's copy.
         */
        public static final String C2D_MESSAGE = "com.tornenor.pp.permission.C2D_MESSAGE";
    }
}
