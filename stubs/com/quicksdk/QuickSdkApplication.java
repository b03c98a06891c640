/*
 * Stand-in for QuickSDK (a channel's sign-in and payment service, served by no registry): only
 * what the app calls. The application base class.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
