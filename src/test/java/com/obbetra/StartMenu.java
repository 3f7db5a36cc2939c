package com.obbetra;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, as the README says: the launcher activity from the manifest, then
 * prints what the menu screen shows. With -Dport=N it first downloads the data from the stand-in
 * server on that port of this machine, through the settings as a person does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenu {

	/** The activity that the PackageManager's launch intent names, started. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		Screen.idleUntil(5, () -> true);
		return activity;
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		if (System.getProperty("port") != null)
			activity = Screen.download(activity, Integer.parseInt(System.getProperty("port")));
		System.out.println("== " + activity.getClass().getSimpleName());
		System.out.print(Screen.dump(activity.getWindow().getDecorView()));
	}
}
