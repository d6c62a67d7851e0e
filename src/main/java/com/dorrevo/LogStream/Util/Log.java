/*
 * Writes info, warning and severe messages to the logger named "Minecraft", putting the plugin tag
 * in front of each one so console lines can be told apart.
 */
package com.dorrevo.LogStream.Util;

import java.util.logging.Logger;

public class Log {
    private static final Logger log = Logger.getLogger("Minecraft");
    private static final String PREFIX = "[LogStream] ";

    public static void info(String output) {
        log.info(PREFIX + output);
    }

    public static void severe(String output) {
        log.severe(PREFIX + output);
    }
    
    public static void warning(String output) {
        log.warning(PREFIX + output);
    }
}
