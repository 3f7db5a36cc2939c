/*
 * Starts the app through StartMenu.launch and checks that the first screen is a MenuScrollActivity
 * whose ten controls are visible, and that Screen.dump of its window names the setup button.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obbetra.activity.MenuScrollActivity;
import com.obbetra.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/** The launcher that the manifest names opens the menu screen with its top and side buttons. */
	@Test
	public void launcherOpensMenuScreen() throws Exception {
		Activity activity = StartMenu.launch();
		assertEquals(MenuScrollActivity.class, activity.getClass());
		// A missing id fails here with a NullPointerException before its visibility is checked.
		for (int id : new int[] { R.id.menu_scroll_main_iv_setup, R.id.menu_scroll_main_iv_cart,
				R.id.menu_scroll_main_iv_more, R.id.menu_scroll_main_iv_switch, R.id.menu_scroll_main_iv_recom,
				R.id.menu_scroll_main_iv_host, R.id.menu_scroll_main_iv_special, R.id.menu_scroll_main_iv_sign,
				R.id.menu_scroll_main_lv_cate, R.id.menu_scroll_main_et_search }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// The dump holds id names, so the tree is checked by name as well.
		assertTrue(Screen.dump(activity.getWindow().getDecorView()).contains("menu_scroll_main_iv_setup"));
	}
}
