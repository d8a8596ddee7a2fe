/*
 * Stand-in for the YinFeng channel SDK's Application base class.
 */
package com.bstsdk.usrcck;

import android.app.Application;

public class BstApp extends Application {
}
