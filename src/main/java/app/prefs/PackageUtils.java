/*
 * Answers two questions about installed packages through the app-wide context held in
 * AppContextHolder: what version name a package has, and whether it is installed at all. Both
 * methods read that context on each call and return a neutral value, the empty string or false,
 * when it is null or the package manager lookup fails. Failures are logged under the
 * "PackageUtils" tag instead of being thrown to the caller.
 */
package app.prefs;

import app.dispatch.UiHelper;
import core.AppContextHolder;


import logging.Logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class PackageUtils {
    /**
     * Returns the package info's versionName as it is, and that can itself be null; a missing
     * package or any other failure yields the empty string.
     */
    public static String getVersionName(String packageName) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        String defaultVersion = "";
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            StringBuilder message = UiHelper.startBuilder("getVersion NameNotFoundException : ");
            message.append(e.getMessage());
            Logger.log("PackageUtils", message.toString());
            return defaultVersion;
        } catch (Exception e) {
            StringBuilder message = UiHelper.startBuilder("getVersion: ");
            message.append(e.getMessage());
            Logger.log("PackageUtils", message.toString());
            return defaultVersion;
        } catch (Throwable throwable) {
            Logger.log("PackageUtils", "throwable");
            return defaultVersion;
        }
    }

    public static boolean isPackageInstalled(String packageName) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        try {
            // Scans every installed application instead of asking for the name directly; the first
            // exact, case-sensitive match returns true.
            List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);
            if (installedApplications == null) {
                return false;
            }
            for (ApplicationInfo applicationInfo : installedApplications) {
                // A null packageName never matches, because String.equals(null) is false.
                if (applicationInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Logger.log("PackageUtils", "exception");
            return false;
        } catch (Throwable throwable) {
            Logger.log("PackageUtils", "throwable");
            return false;
        }
    }
}
