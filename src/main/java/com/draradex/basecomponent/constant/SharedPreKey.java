package com.draradex.basecomponent.constant;

/**
 * Keys of the values kept in the shared preferences.
 */
public class SharedPreKey {
    /**
     * The language type chosen for the app; 0 or absent means the device language.
     */
    public static final String LAN = "lan";

    /**
     * The language type of the device's first preferred language.
     */
    public static final String LAN_DEFAULT = "lan_default";
}
