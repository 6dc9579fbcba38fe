/*
 * Reports whether a package is installed by asking PackageManager for its ApplicationInfo. A
 * NameNotFoundException is read as not installed.
 */
package com.igaworks.installcheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageChecker {
	public static boolean isPackageInstalled(Context context, String packageName) {
	    boolean installed = false;
	    try {
	        PackageManager pm = context.getPackageManager();
	        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
	        if (info == null)
	            installed = false;
	        else
	            installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        installed = false;
	    }
	    return installed;
	}
}
