// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK). Fabric hands crash reports to a remote
// crash-reporting service, which is not part of this app's work: this plain stand-in only lets the code
// run. It starts nothing, and records and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
