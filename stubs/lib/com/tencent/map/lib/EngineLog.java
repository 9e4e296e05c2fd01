/* Stand-in for the map SDK's EngineLog (not served by any registry): hands lines to the host's logger, if any. */
package com.tencent.map.lib;

public class EngineLog {
    public interface Logger {
        void log(String message);
    }

    public static Logger logger;

    public static void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
