/*
 * Drives the pre-order feature through its screens under Robolectric, against the ordering server
 * that ServerTest starts for each test. Every test first builds the menu screen with preOrderMenu,
 * which downloads the server's data and turns the pre-order switch on in the settings. Pre-orders
 * are saved either through the app's order screen or posted straight to the server with save and
 * post. The tests then check the server's recorded orders and pre-orders, the local cart tables
 * and the preOrderId key in the MenuItem preferences. Each action that starts background work is
 * followed by idleUntil, which runs the main looper until the result shows.
 */
package com.obbetra;

import static com.obbetra.Screen.click;
import static com.obbetra.Screen.dialogView;
import static com.obbetra.Screen.dump;
import static com.obbetra.Screen.find;
import static com.obbetra.Screen.idleUntil;
import static com.obbetra.Screen.inDialog;
import static com.obbetra.Screen.login;
import static com.obbetra.Screen.next;
import static com.obbetra.Screen.progressShows;
import static com.obbetra.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetra.activity.PaddmActivity;
import com.obbetra.activity.R;
import com.obbetra.dao.PaddmDao;
import com.obbetra.dao.PaddmMntyDao;
import com.obbetra.entity.PaddmEntity;
import com.obbetra.entity.PaddmMntyEntity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pre-orders with the switch on: save one, list and search them, remove one, take one out and send it. */
@RunWith(RobolectricTestRunner.class)
public class PreOrderTest extends ServerTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * These are the app's MenuItem preferences, read here for preOrderId. Taking out a pre-order
	 * sets it to that pre-order's number, and sending the order brings it back to 0.
	 */
	private final SharedPreferences pre = app.getSharedPreferences("MenuItem", Context.MODE_PRIVATE);

	@Test
	public void saveOrderStoresThePreOrderAndClearsTheCart() throws Exception {
		Activity menu = preOrderMenu();
		order(menu, "拍黄瓜");
		Activity paddm = paddm(menu);
		View save = paddm.findViewById(R.id.paddm_main_btn_save_order);
		assertEquals(View.VISIBLE, save.getVisibility());
		click(save);
		// Saving before a table is picked only raises this alert and saves nothing, so pickTable
		// has to come before the second click.
		assertEquals("请选择餐桌", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		pickTable(paddm);
		click(save);
		// The save completes off the main thread, so the looper is run until the progress dialog
		// reports success, for at most 20 s.
		idleUntil(20, () -> progressShows("预单保存成功"));
		JSONArray saved = server.getPreOrders();
		assertEquals(1, saved.length());
		assertEquals(1, saved.getJSONObject(0).getInt("tableId"));
		JSONObject dish = saved.getJSONObject(0).getJSONArray("content").getJSONObject(0);
		// order() pressed the keypad's 2, so the quantity is 2.0, and 101 is the id of the 拍黄瓜
		// dish that was ordered.
		assertEquals("101 份 2.0", dish.getInt("menuId") + " " + dish.getString("unit") + " " + dish.getDouble("quantity"));
		// Saving a pre-order sends no real order, and the local cart table is emptied after the
		// save.
		assertEquals(0, server.getOrders().length());
		assertEquals(0, new PaddmDao(app).find().size());
	}

	@Test
	public void listShowsEachPreOrderAndTheSearchKeepsNumberOrTableMatches() throws Exception {
		// These three posts get pre-order numbers 1, 2 and 3 in posting order, at tables 21, 3 and
		// 22.
		save(21, 201);
		save(3, 202);
		save(22, 205);
		ListView list = openPreOrders(preOrderMenu());
		String rows = dump(list);
		// Each row shows the table with its hall name, the pre-order number, and the opTime that
		// the server recorded.
		assertTrue(rows, rows.contains("\"餐桌:【21号】 牡丹厅\"") && rows.contains("\"预单号:1\"")
				&& rows.contains("\"预单时间:" + server.getPreOrders().getJSONObject(0).getString("opTime") + "\""));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, inDialog(R.id.orders_main_tv_null_orders).getVisibility());
		// The search "3" keeps pre-order 2 because its table is 3, and pre-order 3 because its
		// number is 3. Pre-order 1, at table 21, holds no 3.
		type(R.id.orders_main_et_search, "3");
		assertEquals("[2, 3]", numbers(list));
		// "9" matches no number and no table, so the list empties and the empty label shows.
		type(R.id.orders_main_et_search, "9");
		assertEquals("[]", numbers(list));
		assertEquals(View.VISIBLE, inDialog(R.id.orders_main_tv_null_orders).getVisibility());
		type(R.id.orders_main_et_search, "");
		assertEquals("[1, 2, 3]", numbers(list));
	}

	@Test
	public void removeAsksThenDropsThePreOrderAndItsRow() throws Exception {
		save(21, 201);
		save(3, 202);
		ListView list = openPreOrders(preOrderMenu());
		// Row 0 is pre-order 1, so its remove control asks about number 1.
		click(removeIcon(list, 0));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除预单号为【1】的预单吗?", shadowOf(ask).getMessage().toString());
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		idleUntil(20, () -> progressShows("预单【1】已删除"));
		assertEquals("[2]", numbers(list));
		assertEquals(1, server.getPreOrders().length());
		// Only pre-order 2 is left on the server after the removal.
		assertEquals(2, server.getPreOrders().getJSONObject(0).getInt("orderId"));
	}

	@Test
	public void serverErrorsShowInTheProgressDialog() throws Exception {
		save(21, 201);
		Activity menu = preOrderMenu();
		ListView list = openPreOrders(menu);
		// Pre-order 1 is removed on the server first, so the app's own removal fails: the server's
		// error text shows and the row stays.
		post("removePreDetail.do", "{\"preOrderId\":1}");
		click(removeIcon(list, 0));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		idleUntil(20, () -> progressShows("没有这个预单: 1"));
		assertEquals("[1]", numbers(list));
		// With the server gone the list's fetch fails: its text shows and no login opens.
		inDialog(R.id.orders_main_iv_close).performClick();
		server.stop();
		click(menu.findViewById(R.id.menu_scroll_main_btn_pre_orders));
		idleUntil(20, () -> progressShows("网络异常"));
		assertNull(inDialog(R.id.login_main_iv_login));
	}

	@Test
	public void takeOutFillsTheCartAndTheNextSendDropsThePreOrder() throws Exception {
		// This posts a pre-order at table 21: one 大份 of dish 102 and two of set dish 303. It gets
		// number 1 because nothing else was saved.
		post("phoneSend.do", "{\"tableId\":21,\"info\":[{\"menuId\":102,\"unit\":\"大份\",\"price\":48,\"num\":1},"
				+ "{\"menuId\":303,\"unit\":\"套\",\"price\":58,\"num\":2}]}");
		Activity menu = preOrderMenu();
		// The cart already holds 拍黄瓜 (101) before the take-out. Its absence from the cart checked
		// below shows that taking out replaces the cart.
		order(menu, "拍黄瓜");
		ListView list = openPreOrders(menu);
		click(find(list.getAdapter().getView(0, null, list), "取出"));
		menu = next(menu, 20);
		assertEquals(1, pre.getInt("preOrderId", 0));
		// The cart button counts two dishes, 102 and 303.
		assertEquals("2", ((TextView) menu.findViewById(R.id.menu_scroll_main_btn_num)).getText().toString());
		StringBuilder cart = new StringBuilder();
		for (PaddmEntity dish : new PaddmDao(app).find())
			cart.append(dish.getMenuId() + " " + dish.getUnit() + " " + dish.getPrice() + "/" + dish.getVprice() + " x"
					+ dish.getQuantity() + " mnty" + dish.getMntyType() + " [" + dish.getNotesOnly() + "]; ");
		for (PaddmMntyEntity item : new PaddmMntyDao(app).find())
			cart.append(item.getMenuId() + " " + item.getUnit() + " x" + item.getQuantity() + "; ");
		// The members of set dish 303 land in the PaddmMnty table, and the vprice values, which
		// the post did not carry, come from the downloaded menu.
		assertEquals("102 大份 48.0/45.0 x1.0 mnty1 []; 303 套 58.0/52.0 x2.0 mnty2 []; 202 份 x1.0; 302 碗 x2.0; ",
				cart.toString());
		Activity paddm = paddm(menu);
		pickTable(paddm);
		click(paddm.findViewById(R.id.paddm_main_btn_sure));
		// With a default of -1, the wait needs preOrderId actually written as 0, not just absent.
		idleUntil(20, () -> server.getOrders().length() == 1 && pre.getInt("preOrderId", -1) == 0);
		assertEquals(1, server.getOrders().getJSONObject(0).getInt("preOrderId"));
		JSONArray sent = server.getOrders().getJSONObject(0).getJSONArray("info");
		// Every sent dish carries an empty describe.
		for (int i = 0; i < sent.length(); i++)
			assertEquals("", sent.getJSONObject(i).getString("describe"));
		// Sending the order drops the taken pre-order on the server.
		assertEquals(0, server.getPreOrders().length());
	}

	@Test
	public void emptyListShowsTheRedLabel() throws Exception {
		ListView list = openPreOrders(preOrderMenu());
		TextView empty = (TextView) inDialog(R.id.orders_main_tv_null_orders);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("当前没有预订单", empty.getText().toString());
		// With nothing to list, the red label shows and the list itself is hidden.
		assertEquals(Color.RED, empty.getCurrentTextColor());
		assertEquals(View.GONE, list.getVisibility());
	}

	/** The menu screen after the download, with the pre-order switch turned on in the settings. */
	private Activity preOrderMenu() throws Exception {
		Activity menu = menuWithData();
		// The setup button opens the waiter login, and only after the login does the settings
		// dialog appear.
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		login("001", "1234");
		// This flips the pre-order switch, padPreOrder, which is off by default.
		click(dialogView(R.id.setup_main_tv_order));
		click(dialogView(R.id.setup_main_btn_cancel));
		// Cancel leaves the settings by starting a new menu activity, and that new screen is
		// returned.
		return next(menu, 10);
	}

	/** The pre-order button, then the waiter login: the pre-order dialog's list. */
	private ListView openPreOrders(Activity menu) throws Exception {
		View button = menu.findViewById(R.id.menu_scroll_main_btn_pre_orders);
		assertEquals(View.VISIBLE, button.getVisibility());
		click(button);
		login("001", "1234");
		return (ListView) dialogView(R.id.orders_main_lv_pre_orders);
	}

	/** Two of the dish from the first category's screen, through the dish dialog's keypad and OK. */
	private void order(Activity menu, String dish) throws Exception {
		click(find(menu.getWindow().getDecorView(), dish));
		click(dialogView(R.id.dish_menu_main_iv_num2));
		click(dialogView(R.id.dish_menu_main_bt_ok));
	}

	/** The cart, its OK, and the order screen with the waiter's number and password typed. */
	private Activity paddm(Activity menu) throws Exception {
		click(menu.findViewById(R.id.menu_scroll_main_iv_cart));
		click(dialogView(R.id.cart_menu_main_iv_sure));
		// Confirming the cart starts the order screen, which must be PaddmActivity.
		Activity paddm = next(menu, 10);
		assertEquals(PaddmActivity.class, paddm.getClass());
		((EditText) paddm.findViewById(R.id.paddm_main_et_workNum)).setText("001");
		((EditText) paddm.findViewById(R.id.paddm_main_et_pwd)).setText("1234");
		return paddm;
	}

	/** The first table of the first hall (1 大厅1号). */
	private void pickTable(Activity paddm) throws Exception {
		click(paddm.findViewById(R.id.paddm_main_btn_table));
		// The table grid fills in asynchronously, so the wait lasts until its adapter holds at
		// least one table.
		idleUntil(10, () -> inDialog(R.id.table_main_tables) != null
				&& ((GridView) inDialog(R.id.table_main_tables)).getAdapter() != null
				&& ((GridView) inDialog(R.id.table_main_tables)).getAdapter().getCount() > 0);
		GridView tables = (GridView) inDialog(R.id.table_main_tables);
		click(tables.getAdapter().getView(0, null, tables));
	}

	private static View removeIcon(ListView list, int row) {
		// The row's view is built anew from the adapter, and its first child is taken as the
		// remove control.
		return ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(0);
	}

	/** The pre-order numbers the list shows. */
	private static String numbers(ListView list) {
		List<String> numbers = new ArrayList<String>();
		// The regex collects each "预单号:N" from the dump in list order; for example, rows for
		// numbers 2 and 3 give "[2, 3]".
		for (Matcher found = Pattern.compile("\"预单号:(\\d+)\"").matcher(dump(list)); found.find();)
			numbers.add(found.group(1));
		return numbers.toString();
	}

	/** A pre-order saved on the server from elsewhere: one of the dish at the table. */
	private void save(int tableId, int menuId) throws Exception {
		// This posts, through phoneSend.do, a pre-order of one 份 of menuId at tableId.
		post("phoneSend.do", "{\"tableId\":" + tableId + ",\"info\":[{\"menuId\":" + menuId + ",\"unit\":\"份\",\"num\":1}]}");
	}

	/** Posts the form field detail (GB2312, as the app does) to the stand-in. */
	private void post(String service, String detail) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/service/" + service)
				.openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			// URLEncoder output is pure ASCII (for example "{" becomes %7B), so writing it as
			// ISO-8859-1 bytes keeps the GB2312 percent-escapes unchanged.
			out.write(("detail=" + URLEncoder.encode(detail, "GB2312")).getBytes("ISO-8859-1"));
		}
		// A reply whose error field is not empty fails the test at once, before the app is driven.
		assertTrue(new String(http.getInputStream().readAllBytes(), "UTF-8").contains("\"error\":\"\""));
	}
}
