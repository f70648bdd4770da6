package com.aldemex.msedu;

/**
 * Permission names carry the application id as prefix and must match those declared in the
 * manifest.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to register and receive messages from the Cloud to Device Messaging service
         */
        public static final String C2D_MESSAGE = "com.aldemex.msedu.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.aldemex.msedu.permission.JPUSH_MESSAGE";
        public static final String PRIVATE_BROADCAST = "com.aldemex.msedu.permission.PRIVATE_BROADCAST";
        public static final String MIPUSH_RECEIVE = "com.aldemex.msedu.permission.MIPUSH_RECEIVE";
    }
}
