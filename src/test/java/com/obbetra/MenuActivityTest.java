/*
 * Runs MenuActivity on Robolectric in two tests. One browses the grid through categories, search,
 * the host button, the language switch and the dish and picture dialogs. The other posts a
 * pre-order through ServiceConn, then follows the More button, the setup login and the pre-order
 * list. Both take their data from menuWithData of ServerTest.
 */
package com.obbetra;

import static com.obbetra.BrowseTest.closeDishDialog;
import static com.obbetra.BrowseTest.dialogOf;
import static com.obbetra.BrowseTest.name;
import static com.obbetra.BrowseTest.price;
import static com.obbetra.Screen.category;
import static com.obbetra.Screen.click;
import static com.obbetra.Screen.dialogView;
import static com.obbetra.Screen.dish;
import static com.obbetra.Screen.dishes;
import static com.obbetra.Screen.inDialog;
import static com.obbetra.Screen.login;
import static com.obbetra.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetra.activity.MenuActivity;
import com.obbetra.activity.MoreActivity;
import com.obbetra.activity.R;
import com.obbetra.util.ServiceConn;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MenuActivity, the menu screen without the scroll pages, with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends ServerTest {

	/**
	 * The fifteen hot dish names in grid order; with nine to a page, indices 9 to 14 make the
	 * second page.
	 */
	private static final String[] HOT = { "宫保鸡丁", "麻婆豆腐", "红烧肉", "清蒸鲈鱼", "干锅花菜", "小炒1", "小炒2", "小炒3", "小炒4",
			"小炒5", "小炒6", "小炒7", "小炒8", "小炒9", "小炒10" };

	@Test
	public void browseAndBigPicture() throws Exception {
		// With the ten extra hot dishes asked for here, the hot category shows all fifteen names
		// of HOT, more than one page of nine holds.
		serveMoreHotDishes(10);
		menuWithData();
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		GridView grid = menu.findViewById(R.id.menu_main_gv_menu);
		ListView categories = menu.findViewById(R.id.menu_main_lv_cate);
		// Four categories, and the first one's dishes fill the grid at start.
		assertEquals(4, categories.getAdapter().getCount());
		shows(grid, "拍黄瓜", "夫妻肺片", "皮蛋豆腐");
		click(category(categories, "热菜"));
		shows(grid, HOT);
		// A page handed back for recycling shows the dishes of the page it is asked for.
		assertEquals(List.of(HOT).subList(9, 15), dishes(grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid)));
		// Two pages of nine side by side.
		assertEquals(2, grid.getNumColumns());
		((EditText) menu.findViewById(R.id.menu_main_et_search)).setText("df");
		// The search reaches across categories: 皮蛋豆腐 from the first one and 麻婆豆腐 from the hot one.
		shows(grid, "皮蛋豆腐", "麻婆豆腐");
		click(menu.findViewById(R.id.menu_main_iv_host));
		shows(grid, "红烧肉");
		click(category(categories, "主食"));
		shows(grid, "扬州炒饭", "米饭", "双人套餐");
		// A first tap turns names to English and a second brings the Chinese back, so the switch
		// toggles.
		click(menu.findViewById(R.id.menu_main_iv_switch));
		shows(grid, "Yangzhou Fried Rice", "Steamed Rice", "Set Meal for Two");
		click(menu.findViewById(R.id.menu_main_iv_switch));
		shows(grid, "扬州炒饭", "米饭", "双人套餐");
		// The name and the price open the dish dialog; the picture BigMenuDialog, whose tap opens
		// it too and whose close button closes.
		click(name(grid, "米饭"));
		closeDishDialog("米饭");
		click(price(grid, "双人套餐"));
		closeDishDialog("双人套餐");
		// The second view Screen.dish gives for the item opens the big picture dialog.
		click(dish(grid, "扬州炒饭").get(1));
		assertEquals("扬州炒饭", ((TextView) dialogView(R.id.big_menu_main_tv_name)).getText().toString());
		// Held so the same dialog can be checked as closed after its close button.
		Dialog big = dialogOf(R.id.big_menu_main_tv_name);
		click(inDialog(R.id.big_menu_main_tv_unit));
		closeDishDialog("扬州炒饭");
		click(inDialog(R.id.big_menu_main_iv_close));
		assertFalse(big.isShowing());
	}

	@Test
	public void setupPreOrdersAndMore() throws Exception {
		// BrowseTest.settings runs with the setup's order entry on a separate menu screen, before
		// the MenuActivity under test is built.
		BrowseTest.settings(menuWithData(), R.id.setup_main_tv_order);
		Context app = RuntimeEnvironment.getApplication();
		JSONObject preOrder = new JSONObject().put("tableId", 21).put("info",
				new JSONArray().put(new JSONObject().put("menuId", 201).put("num", 2).put("unit", "份").put("price", 38)));
		// Posts one pre-order for table 21: two portions of dish 201 at 38, through the "MenuItem"
		// preferences.
		ServiceConn.requestParams(app.getSharedPreferences("MenuItem", 0), "phoneSend.do", preOrder);
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		click(menu.findViewById(R.id.menu_main_iv_more));
		Activity more = Screen.next(menu, 10);
		assertEquals(MoreActivity.class, more.getClass());
		// The setup button opens the waiter login, then the settings.
		click(menu.findViewById(R.id.menu_main_iv_setup));
		// Work number 001 with password 1234 must pass before the settings dialog shows its
		// download button.
		login("001", "1234");
		assertNotNull(dialogView(R.id.setup_main_btn_download));
		// The pre-orders, fetched from the server, open behind the login.
		View preOrders = menu.findViewById(R.id.menu_main_btn_pre_orders);
		assertEquals(View.VISIBLE, preOrders.getVisibility());
		click(preOrders);
		// The pre-order list asks for the same login again.
		login("001", "1234");
		ListView list = (ListView) dialogView(R.id.orders_main_lv_pre_orders);
		assertEquals(1, list.getAdapter().getCount());
		// Table 21 shows by its name 牡丹厅; the dump is the failure message, so a miss shows what
		// the list held.
		assertTrue(Screen.dump(list), Screen.dump(list).contains("牡丹厅"));
	}
}
