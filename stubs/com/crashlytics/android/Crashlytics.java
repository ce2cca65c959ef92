// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics, a Fabric kit). Crashlytics sends crash
// reports to a remote crash-reporting service; this plain stand-in only lets the code run and reports
// nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
