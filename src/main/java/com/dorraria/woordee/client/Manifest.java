/*
 * Holds permission name strings as constants so code can refer to them without retyping the full
 * names.
 */
package com.dorraria.woordee.client;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorraria.woordee.client.permission.C2D_MESSAGE";
        /**
         * Unlike its siblings, this name sits under a push sub-package prefix.
         */
        public static final String MESSAGE = "com.dorraria.woordee.client.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.dorraria.woordee.client.permission.MIPUSH_RECEIVE";
    }
}
