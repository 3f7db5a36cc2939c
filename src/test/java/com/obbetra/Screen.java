package com.obbetra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.concurrent.Callable;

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
}
