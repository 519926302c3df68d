// Stand-in for Fabric's Kit (base type of Crashlytics).
package io.fabric.sdk.android;

public abstract class Kit {
}
