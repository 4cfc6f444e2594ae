/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal.zeus;

/**
 * Names of the Zeus engine.
 */
public final class ZeusConstants {
    /** The package the engine is installed as, beside its proxy factory com.baidu.zeus.ProxyFactory. */
    private static final String ENGINE_PKG_NAME = "com.baidu.zeus";

    private ZeusConstants() {
    }

    public static String getEnginePkgName() {
        return ENGINE_PKG_NAME;
    }
}
