/*
 * Compile-time switches for debug and local modes; as static final booleans, their values are
 * inlined wherever they are read.
 */
package com.telreza.network.config;

public class Config {

    /**
     * 是否是调试
     *
     */
    public final static boolean DEBUG = true;

    /**
     * 是否是本地
     *
     */
    public final static boolean LOCAL = false;

}
