/*
 * Holds process-wide static settings for source type, source name, app id and channel id, each set
 * through its own static setter; sourceType starts at -1 and the three strings start empty.
 */
package com.we.utils;

public class AppConfig {
    private static int sourceType = -1;
    private static String sourceName = "";

    private static String appId = "";
    private static String channelId = "";

    public static void setSourceType(int sourceType) {
        AppConfig.sourceType = sourceType;
    }

    public static void setSourceName(String sourceName) {
        AppConfig.sourceName = sourceName;
    }

    public static void setAppId(String appId) {
        AppConfig.appId = appId;
    }

    public static void setChannelId(String channelId) {
        AppConfig.channelId = channelId;
    }
}
