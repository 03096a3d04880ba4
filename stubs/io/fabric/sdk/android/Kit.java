package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's io.fabric.sdk.android.Kit (not served from a registry here): the type of
 * the kits Fabric.with starts.
 */
public abstract class Kit {
}
