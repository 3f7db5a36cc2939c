package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetra.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helpers: what a screen shows, and the main looper run until the workers' messages landed.
 */
public class Screen {

	/** Every shown view with an id or a text, one a line, indented by depth; an adapter's items as they are drawn. */
	public static String dump(View view) {
		StringBuilder out = new StringBuilder();
		dump(view, "", out);
		return out.toString();
	}

	private static void dump(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String line = "";
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000)
			line = view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			line += " \"" + ((TextView) view).getText() + "\"";
		if (line.length() > 0)
			out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(line.trim()).append('\n');
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				dump(list.getAdapter().getView(i, null, list), indent + "  ", out);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				dump(group.getChildAt(i), indent + "  ", out);
		}
	}

	/**
	 * The dishes a menu grid shows, in order: each cell's first text that carries its dish (the
	 * name; the price follows it).
	 */
	public static List<String> dishes(View root) {
		List<String> names = new ArrayList<String>();
		for (List<View> cell : cells(root))
			names.add(((TextView) cell.stream().filter(v -> v instanceof TextView).findFirst().get()).getText().toString());
		return names;
	}

	/**
	 * The views of the shown dish of that name that carry it, in order: its box, its picture, its
	 * name, its price (and on the scroll screen a line between them).
	 */
	public static List<View> dish(View root, String name) {
		for (List<View> cell : cells(root))
			if (((TextView) cell.stream().filter(v -> v instanceof TextView).findFirst().get()).getText().toString().equals(name))
				return cell;
		throw new AssertionError(name + " is not shown: " + dishes(root));
	}

	/** Runs the main looper until the grid shows these dishes, in this order; fails on what it shows else. */
	public static void shows(View grid, String... names) throws Exception {
		List<String> want = Arrays.asList(names);
		try {
			idleUntil(10, () -> dishes(grid).equals(want));
		} catch (AssertionError e) {
			assertEquals(want, dishes(grid));
		}
	}

	/** The button of the category of that name in the category list. */
	public static View category(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView button = list.getAdapter().getView(i, null, list).findViewById(R.id.cate_controller_tag);
			if (button.getText().toString().equals(name))
				return button;
		}
		throw new AssertionError("no category " + name);
	}

	private static List<List<View>> cells(View root) {
		Map<Object, List<View>> cells = new LinkedHashMap<Object, List<View>>();
		collect(root, cells);
		return new ArrayList<List<View>>(cells.values());
	}

	private static void collect(View view, Map<Object, List<View>> cells) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view.getTag(R.id.menu_box_small_controller) != null)
			cells.computeIfAbsent(view.getTag(R.id.menu_box_small_tag), k -> new ArrayList<View>()).add(view);
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				collect(list.getAdapter().getView(i, null, list), cells);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), cells);
		}
	}

	/** Runs the main looper until the condition holds, for at most the given seconds. */
	public static void idleUntil(int seconds, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("not reached in " + seconds + " s");
	}

	/** The view in the newest shown dialog that holds it, or null. */
	public static View inDialog(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
			if (view != null)
				return view;
		}
		return null;
	}

	/** The view in a shown dialog, once one holds it. */
	public static View dialogView(int id) throws Exception {
		idleUntil(10, () -> inDialog(id) != null);
		return inDialog(id);
	}

	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(int id, String text) throws Exception {
		((EditText) dialogView(id)).setText(text);
	}

	/** The activity that the given one started, built and shown. */
	public static Activity next(Activity from, int seconds) throws Exception {
		idleUntil(seconds, () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The waiter login that the setup and pre-order buttons open. */
	public static void login(String workNum, String password) throws Exception {
		type(R.id.login_main_et_code, workNum);
		type(R.id.login_et_password, password);
		click(dialogView(R.id.login_main_iv_login));
	}

	/**
	 * As a person sets the tablet up: setup, the login of an empty database, the server's address
	 * typed into the settings, download; gives the menu screen that opens anew.
	 */
	public static Activity download(Activity menu, int port) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		login("888888", "888888");
		type(R.id.setup_main_et_service_address, "127.0.0.1");
		type(R.id.setup_main_et_service_port, String.valueOf(port));
		type(R.id.setup_main_et_service_name, "service");
		click(dialogView(R.id.setup_main_btn_download));
		return next(menu, 60);
	}

	public static View find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/** The shown view under root with this text, or null. */
	public static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The resource an ImageView shows. */
	public static int picture(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The newest alert's message, the alert then closed. */
	public static String alert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(alert).getMessage().toString();
		alert.dismiss();
		return message;
	}

	/** Whether a shown progress dialog's message holds the text. */
	public static boolean progressShows(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog && String.valueOf(shadowOf((ProgressDialog) dialog).getMessage()).contains(text))
				return true;
		return false;
	}
}
