/*
 * Starts the activity that the package's launch intent names and drives it through setup. It then
 * idles the main looper so posted work runs, and prints the application class, the screen's class
 * and title, and the visible view tree. print walks the tree depth first. It prints TextViews that
 * have text and every ImageView, and skips any view that is not VISIBLE together with its subtree.
 */
package com.mivorio.dev623845.app811410;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: creates the manifest's MAIN/LAUNCHER activity
 * with the manifest's Application and prints what its screen shows. Run it with the README's
 * start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent resolves the manifest's MAIN/LAUNCHER entry, so the class started is
		// the one the manifest names, not one fixed in the test.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs tasks posted during setup, such as image loads that post back to the main thread,
		// before the tree is printed.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Application: " + activity.getApplication().getClass().getName());
		System.out.println("Screen: " + launcher.getName() + " \"" + activity.getTitle() + "\"");
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			// An invisible or gone view hides its whole subtree, so its children are not visited.
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView) {
			System.out.println(indent + view.getClass().getSimpleName());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Every child is printed with the same indent, so the output is a flat list in
				// tree order.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
