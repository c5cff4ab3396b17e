package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: one service that Fabric.with sets up.
 */
public abstract class Kit {
}
