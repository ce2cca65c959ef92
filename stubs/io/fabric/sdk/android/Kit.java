// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK): the type of the kits handed to Fabric.with. A plain
// stand-in for a crash-reporting service; it does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
