package com.elvovia.ad.internal.media_config;

/** Severity of a remote log; a log is sent when its level is at least the media's minimum. */
public enum LogLevel {
    ERROR(3),
    FATAL(4);

    public final int level;

    LogLevel(int level) {
        this.level = level;
    }
}
