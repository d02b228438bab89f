/*
 * Reports fixed facts about the device and OS as strings through static getters. The kernel
 * version comes from the first line of /proc/version when that file is readable and the line is
 * non-empty. Otherwise, including after an IOException, it comes from the os.version system
 * property, and from "unknown" when that property is null.
 */
package com.kakao.adfit.view;

import android.os.Build;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    public static final String getOsName() {
        return "Android";
    }

    public static final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static final String getDisplay() {
        String display = Build.DISPLAY;
        // Throws instead of returning null if Build.DISPLAY is null, so callers always get a
        // non-null string.
        Intrinsics.checkNotNullExpressionValue(display, "DISPLAY");
        return display;
    }

    public static final String getKernelVersion() {
        File procversion = new File("/proc/version");
        if (procversion.canRead()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(procversion));
                String line = br.readLine();
                if (!TextUtils.isEmpty(line)) {
                    return line;
                }
            } catch (IOException e) {
                // falls back to the system property below
            } finally {
                // Closing in finally releases the reader on the early return and on the exception
                // path alike; errors from close are ignored.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) { }
                }
            }
        }
        String prop = System.getProperty("os.version");
        return prop == null ? "unknown" : prop;
    }
}
