/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.zp.pet;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zp.pet.permission.JPUSH_MESSAGE";
    }
}
