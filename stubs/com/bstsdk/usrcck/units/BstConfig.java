/*
 * Stand-in for the YinFeng channel SDK's configuration: the app id it signs orders with.
 */
package com.bstsdk.usrcck.units;

public class BstConfig {

    public static String APP_ID = "10001";
}
