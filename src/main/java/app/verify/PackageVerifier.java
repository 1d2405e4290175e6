/*
 * Throws a RuntimeException unless the running app's own package name, read from PackageManager,
 * starts with packagePrefix and equals packagePrefix plus "torysong"; if the lookup throws
 * NameNotFoundException, that check has no effect.
 */
package app.verify;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageVerifier {

	/**
	 * This field is public and mutable, so a caller that changes it before checkPackage changes
	 * both the prefix and the exact name expected.
	 */
	public static String packagePrefix = "com.gw.babys";

	public static void checkPackage(Context context) {

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);

			if (!info.packageName.startsWith(packagePrefix)) {
				throw new RuntimeException();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);

			if (!info.packageName.equals(packagePrefix + "torysong")) {
				throw new RuntimeException();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
}
