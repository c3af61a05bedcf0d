package com.mivorio.dev623845.app811410;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

/**
 * The app's id, and the handler of the dashboard menu items that are about the app itself.
 */
public final class AppIdResolver {
	private AppIdResolver() {
	}

	/**
	 * The number that ends the package name, e.g. 811410 for ...app811410, or -1 when it ends in
	 * no digit.
	 */
	public static int resolve(Context context) {
		String packageName = context.getPackageName();
		int start = packageName.length();
		while (start > 0 && Character.isDigit(packageName.charAt(start - 1))) {
			start--;
		}
		return start < packageName.length() ? Integer.parseInt(packageName.substring(start)) : -1;
	}

	/**
	 * Handles the items of R.menu.dashboard_options_menu; returns false for any other item.
	 */
	public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.rate_app) {
			String packageName = activity.getPackageName();
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException e) {
				// No store app: the store's web page instead.
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			}
			return true;
		} else if (itemId == R.id.about) {
			String versionName;
			try {
				versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				versionName = "";
			}
			new AlertDialog.Builder(activity)
					.setTitle(R.string.options_menu_about)
					.setMessage(activity.getString(R.string.about_message, activity.getString(R.string.app_name),
							versionName, resolve(activity)))
					.setPositiveButton(android.R.string.ok, null)
					.create().show();
			return true;
		}
		return false;
	}
}
