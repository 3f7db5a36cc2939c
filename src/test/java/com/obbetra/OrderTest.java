/*
 * Drives ordering on Robolectric from the menu grid through the dish dialog, the cart dialog and
 * PaddmActivity to the send. Each test checks the screens' texts and backgrounds against what the
 * DAOs hold: lines through PaddmDao, their notes through NotesDao, set meal parts through
 * PaddmMntyDao and dish counts through MenuDao. The helpers below tap as a person would and wait
 * with Screen.idleUntil for redraws and background work, so the database can be read right after a
 * tap. Sent orders are read back from the server field of ServerTest.
 */
package com.obbetra;

import static com.obbetra.Screen.alert;
import static com.obbetra.Screen.click;
import static com.obbetra.Screen.dialogView;
import static com.obbetra.Screen.find;
import static com.obbetra.Screen.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetra.activity.MenuScrollActivity;
import com.obbetra.activity.PaddmActivity;
import com.obbetra.activity.R;
import com.obbetra.dao.MenuDao;
import com.obbetra.dao.NotesDao;
import com.obbetra.dao.PaddmDao;
import com.obbetra.dao.PaddmMntyDao;
import com.obbetra.dao.TableDao;
import com.obbetra.entity.NotesEntity;
import com.obbetra.entity.PaddmEntity;
import com.obbetra.entity.PaddmMntyEntity;
import com.obbetra.entity.TableEntity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Ordering and sending: the dish dialog, the cart, the order screen and the send. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ServerTest {

	/**
	 * Every DAO here is built on this context, so the tests read the database the screens write.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void dishDialogWritesTheLineWithItsUnitTastesAndNotes() throws Exception {
		Activity menu = menuWithData();
		category(menu, 1);
		click(find(menu, "红烧肉"));
		// The dialog opens on 36.0/小份 with the member price after V:; tapping 68.0/大份 switches
		// both prices.
		assertEquals("36.0/小份 V:32.0", text(R.id.dish_menu_main_tv_menuunit));
		click(find(dialog(), "68.0/大份"));
		assertEquals("68.0/大份 V:60.0", text(R.id.dish_menu_main_tv_menuunit));
		// Traced: 1 gives "1", point "1.", 5 "1.5"; a second point changes nothing; delete drops
		// the 5; minus from "1." gives 0 and a second minus stays at 0; two pluses give 1 and then
		// 2.
		int[] keys = { R.id.dish_menu_main_iv_num1, R.id.dish_menu_main_iv_point, R.id.dish_menu_main_iv_num5,
				R.id.dish_menu_main_iv_point, R.id.dish_menu_main_iv_del, R.id.dish_menu_main_iv_reduction,
				R.id.dish_menu_main_iv_reduction, R.id.dish_menu_main_iv_add, R.id.dish_menu_main_iv_add };
		String[] shown = { "1", "1.", "1.5", "1.5", "1.", "0", "0", "1", "2" };
		for (int i = 0; i < keys.length; i++) {
			click(dialogView(keys[i]));
			assertEquals(shown[i], text(R.id.dish_menu_main_iv_inputnum));
		}
		// 少油 is tapped once; 打包 twice, so it is selected and then cleared again.
		click(find(dialog(), "少油"));
		click(find(dialog(), "打包"));
		click(find(dialog(), "打包"));
		click(dialogView(R.id.dish_menu_main_bt_ok));
		// A second line of quantity 1 with two notes; the cart count reads 2 for two lines, not
		// the quantity of 3.
		order(menu, "宫保鸡丁", 1, "微辣", "不要香菜");
		assertEquals("2", ((TextView) menu.findViewById(R.id.menu_scroll_main_btn_num)).getText().toString());

		PaddmEntity line = lines().get(0);
		// The line keeps unit 大份 at 68.0 and member 60.0, the keypad's quantity 2.0, and 少油 as its
		// cook mode text.
		assertEquals("203 红烧肉 热菜 大份 68.0 60.0 2.0 少油", describe(line));
		// One note row for the line: id 30, name 少油, aType -1, annotateTypeId 2.
		assertEquals("[30 少油 -1 2]", notes(line));
		line = lines().get(1);
		// The two notes join with a bar in either order, so both orders pass.
		assertTrue(line.getCookMode(), line.getCookMode().matches("微辣\\|不要香菜|不要香菜\\|微辣"));
		assertEquals(2, new NotesDao(app).querySendNotes(line.getUdid()).size());
		// The grid drawn anew marks the ordered dishes.
		category(menu, 0);
		category(menu, 1);
		assertTrue(ordered(menu, "红烧肉") && ordered(menu, "宫保鸡丁"));
		assertFalse(ordered(menu, "麻婆豆腐"));
	}

	@Test
	public void zeroQuantityWritesNothingAndASetMealWritesItsItems() throws Exception {
		Activity menu = menuWithData();
		category(menu, 2);
		click(find(menu, "米饭"));
		// The point key is hidden for 米饭, so its quantity takes no fraction.
		assertEquals(View.INVISIBLE, dialogView(R.id.dish_menu_main_iv_point).getVisibility());
		click(dialogView(R.id.dish_menu_main_bt_ok));
		// OK at quantity 0 alerts, writes no line and leaves the dialog open.
		assertEquals("点菜数量要大于0", alert());
		assertTrue(lines().isEmpty());
		assertTrue(dialogView(R.id.dish_menu_main_bt_ok).isShown());
		click(dialogView(R.id.dish_menu_main_bt_cancle));

		click(find(menu, "双人套餐"));
		// The set meal's parts list shows 麻婆豆腐 at "1 份" and another part at "2 碗".
		String items = Screen.dump(dialogView(R.id.dish_menu_main_lv_mlst));
		assertTrue(items, items.contains("\"麻婆豆腐\"") && items.contains("\"1 份\"") && items.contains("\"2 碗\""));
		click(dialogView(R.id.dish_menu_main_iv_add));
		click(dialogView(R.id.dish_menu_main_bt_ok));
		PaddmEntity line = lines().get(0);
		// A set meal line carries mntyType 2, and its parts are stored under the line's udid, one
		// row per part with menu id, unit, quantity and price.
		assertEquals(2, line.getMntyType().intValue());
		List<PaddmMntyEntity> parts = new PaddmMntyDao(app).queryMntyByParentId(line.getUdid());
		assertEquals(2, parts.size());
		assertEquals("202 份 1.0 22.0", parts.get(0).getMenuId() + " " + parts.get(0).getUnit() + " "
				+ parts.get(0).getQuantity() + " " + parts.get(0).getPrice());
		assertEquals("302 碗 2.0 2.0", parts.get(1).getMenuId() + " " + parts.get(1).getUnit() + " "
				+ parts.get(1).getQuantity() + " " + parts.get(1).getPrice());
	}

	@Test
	public void cartEditsAndRemovesLinesThenGoesBackOrOn() throws Exception {
		Activity menu = menuWithData();
		category(menu, 1);
		order(menu, "红烧肉", 1, "68.0/大份", "少油");
		category(menu, 2);
		order(menu, "双人套餐", 1);
		click(menu.findViewById(R.id.menu_scroll_main_iv_cart));
		// 红烧肉 at 68.0/60.0 plus the set meal make 126 and 112, so the set counts 58 and 52.
		assertEquals("总计:126.0元\n会员总计:112.0元", text(R.id.cart_menu_main_tv_total_price));

		// Rows sit under category headers, so row 1 is the 红烧肉 line and row 3 the set meal line.
		click(row(1).findViewById(R.id.cart_menu_body_tv_menuName));
		// Reopened from the cart, the dialog shows the line's quantity 1.0; the _dis backgrounds
		// mark the chosen unit3, 大份, and the chosen 少油, against unit1 and 打包.
		assertEquals("1.0", text(R.id.dish_menu_main_iv_inputnum));
		assertEquals(R.drawable.btn_diancai_nor, background(dialogView(R.id.dish_menu_main_bt_unit1)));
		assertEquals(R.drawable.btn_diancai_dis, background(dialogView(R.id.dish_menu_main_bt_unit3)));
		assertEquals(R.drawable.btn_diancai_yellow_dis, background(find(dialog(), "少油")));
		assertEquals(R.drawable.btn_diancai_yellow_nor, background(find(dialog(), "打包")));
		click(find(dialog(), "48.0/中份"));
		click(find(dialog(), "少油"));
		click(find(dialog(), "打包"));
		// 中份 replaces 大份, 少油 is cleared, 打包 chosen, and one plus takes the quantity from 1.0 to 2.
		click(dialogView(R.id.dish_menu_main_iv_add));
		click(dialogView(R.id.dish_menu_main_bt_ok));
		// The cart shows the line rewritten, and the totals with it.
		assertEquals("48元/中份\nV:45元/中份 2 |打包|", text(row(1), R.id.cart_menu_body_tv_menuUnit) + " "
				+ text(row(1), R.id.cart_menu_body_tv_menuNum) + " " + text(row(1), R.id.cart_menu_body_tv_menuTask));
		// 48 × 2 = 96 and 45 × 2 = 90, plus the set's 58 and 52, give 154 and 142.
		assertEquals("总计:154.0元\n会员总计:142.0元", text(R.id.cart_menu_main_tv_total_price));
		// The line's only note is now 打包, id 31.
		assertEquals("[31 打包 -1 2]", notes(lines().get(0)));
		// Opened again, the line shows its own, second price with its V price.
		click(row(1).findViewById(R.id.cart_menu_body_tv_menuName));
		assertEquals("48.0/中份 V:45.0", text(R.id.dish_menu_main_tv_menuunit));
		click(dialogView(R.id.dish_menu_main_bt_cancle));

		// Removing the set meal deletes its parts and sets dish 303's count back to 0; the totals
		// fall to the 96 and 90 of the 红烧肉 line.
		click(row(3).findViewById(R.id.cart_menu_body_iv_remove));
		assertEquals(1, lines().size());
		assertTrue(new PaddmMntyDao(app).find().isEmpty());
		assertEquals(0, new MenuDao(app).findMenu(303).getDishCount());
		assertEquals("总计:96.0元\n会员总计:90.0元", text(R.id.cart_menu_main_tv_total_price));

		// Back from the cart opens a new menu screen whose cart count reads 1.
		click(dialogView(R.id.cart_menu_main_iv_back));
		menu = Screen.next(menu, 10);
		assertEquals(MenuScrollActivity.class, menu.getClass());
		assertEquals("1", ((TextView) menu.findViewById(R.id.menu_scroll_main_btn_num)).getText().toString());
		// A line whose unit the menu no longer has keeps its unit and prices when its quantity changes.
		new PaddmDao(app).execSql("update tb_paddm set unit=? where menuId=?", new Object[] { "半份", 203 });
		click(menu.findViewById(R.id.menu_scroll_main_iv_cart));
		click(row(1).findViewById(R.id.cart_menu_body_tv_menuName));
		click(dialogView(R.id.dish_menu_main_iv_add));
		click(dialogView(R.id.dish_menu_main_bt_ok));
		// One plus takes 2.0 to 3.0 while the unit and the prices 48.0 and 45.0 stay; 打包 now ends
		// with a bar.
		assertEquals("203 红烧肉 热菜 半份 48.0 45.0 3.0 打包|", describe(lines().get(0)));
		// The cart's OK opens PaddmActivity.
		click(dialogView(R.id.cart_menu_main_iv_sure));
		assertEquals(PaddmActivity.class, Screen.next(menu, 10).getClass());
	}

	@Test
	public void paddmRulesThroughTheScreens() throws Exception {
		Activity menu = menuWithData();
		category(menu, 1);
		// A hot dish before the cold one, so the cart's order can be seen to follow the
		// categories.
		order(menu, "宫保鸡丁", 2);
		category(menu, 0);
		order(menu, "拍黄瓜", 1);
		// Tapping 拍黄瓜 again adds a second line, here of 2.5, and the cart then lists 拍黄瓜 twice.
		click(find(menu, "拍黄瓜"));
		click(dialogView(R.id.dish_menu_main_iv_num2));
		click(dialogView(R.id.dish_menu_main_iv_point));
		click(dialogView(R.id.dish_menu_main_iv_num5));
		click(dialogView(R.id.dish_menu_main_bt_ok));
		click(menu.findViewById(R.id.menu_scroll_main_iv_cart));
		// Grouped by category in its order, whatever the order of ordering; totals weighted by quantity.
		String cart = Screen.dump(dialogView(R.id.cart_menu_main_lv_content));
		assertTrue(cart, cart.matches("(?s).*凉菜.*拍黄瓜.*拍黄瓜.*热菜.*宫保鸡丁.*"));
		// 宫保鸡丁 counts 38/35 each (134/122 less the set's 58/52, over 2 in the send test), so its
		// 76/70 leaves 42 at both prices for the two 拍黄瓜 lines.
		assertEquals("总计:118.0元\n会员总计:112.0元", text(R.id.cart_menu_main_tv_total_price));
		// The ordered mark goes only with the dish's last line.
		click(row(1).findViewById(R.id.cart_menu_body_iv_remove));
		click(dialogView(R.id.cart_menu_main_iv_back));
		menu = Screen.next(menu, 10);
		assertTrue(ordered(menu, "拍黄瓜"));
		click(menu.findViewById(R.id.menu_scroll_main_iv_cart));
		click(row(1).findViewById(R.id.cart_menu_body_iv_remove));
		click(dialogView(R.id.cart_menu_main_iv_back));
		menu = Screen.next(menu, 10);
		assertFalse(ordered(menu, "拍黄瓜"));
		// Dish 201 counts 1 for its one line, not its quantity of 2.
		assertEquals(1, new MenuDao(app).findMenu(201).getDishCount());
	}

	@Test
	public void orderScreenSendsTheOrderToTheChosenTable() throws Exception {
		Activity menu = menuWithData();
		category(menu, 1);
		// 少油 comes before 微辣 among the line's notes: free text is no gap in the cook modes.
		order(menu, "宫保鸡丁", 2, "微辣", "少油");
		category(menu, 2);
		order(menu, "双人套餐", 1);
		Activity paddm = orderScreen(menu);
		// 宫保鸡丁 2 × 38 plus the set's 58 give 134; 2 × 35 plus 52 give 122.
		assertEquals("总计:134.0元", ((TextView) paddm.findViewById(R.id.paddm_main_tv_total_price)).getText().toString());
		assertEquals("会员总计:122.0元", ((TextView) paddm.findViewById(R.id.paddm_main_tv_total_vprice)).getText().toString());
		GridView notes = paddm.findViewById(R.id.paddm_main_gv_task);
		// Waits for the order screen's three note buttons to be drawn.
		idleUntil(5, () -> notes.getChildCount() == 3);
		click(find(paddm, "少盐"));
		// The yellow_dis background marks the note as chosen.
		assertEquals(R.drawable.btn_diancai_yellow_dis, background(find(paddm, "少盐")));

		GridView tables = openTables(paddm);
		// Each table's icon follows its state: 大厅2号 draws ico_table_c, 大厅1号 ico_table_a.
		assertEquals(R.drawable.ico_table_c, background(find(tables, "大厅2号")));
		assertEquals(R.drawable.ico_table_a, background(find(tables, "大厅1号")));
		// The hall list switches the grid to that hall's tables.
		click(find(dialogView(R.id.table_main_halls), "包间"));
		click(find(tables, "牡丹厅"));
		// The chosen table's name goes onto the table button.
		assertEquals("牡丹厅", ((TextView) paddm.findViewById(R.id.paddm_main_btn_table)).getText().toString());
		fill(paddm, "001", "1234", "3", "靠窗");
		click(paddm.findViewById(R.id.paddm_main_btn_sure));

		// The success message carries order number 1 from the server.
		idleUntil(20, () -> sendProgress("下单成功 订单号【1】"));
		JSONObject sent = server.getOrders().getJSONObject(0);
		// The chosen note 少盐 and the typed 靠窗 join with a bar and end with a space.
		assertEquals("少盐|靠窗 ", sent.getString("odba_obgd"));
		// Table 21 from 牡丹厅, 3 guests, the waiter name 张三, which no form field holds, and the uuid
		// kept in the "MenuItem" preferences.
		assertEquals("21 3 张三 " + app.getSharedPreferences("MenuItem", 0).getString("uuid", ""),
				sent.getInt("tableId") + " " + sent.getInt("peopleNum") + " " + sent.getString("palmName") + " " + sent.getString("uuid"));
		JSONObject dish = sent.getJSONArray("info").getJSONObject(0), set = sent.getJSONArray("info").getJSONObject(1);
		// 少油 goes into describe as text with its bar; cookMode has one entry, note 20 of annotate
		// type 1, not 少油's 30.
		assertEquals("201 2 少油| [{\"noteId\":20,\"annotateTypeId\":1,\"num\":1}]", dish.getInt("menuId") + " " + dish.getInt("num")
				+ " " + dish.getString("describe") + " " + dish.getJSONArray("cookMode"));
		// The set meal line sends mnty 2 and its parts' menu ids under package.
		assertEquals("303 2 202 302", set.getInt("menuId") + " " + set.getInt("mnty") + " "
				+ set.getJSONArray("package").getJSONObject(0).getInt("menuId") + " "
				+ set.getJSONArray("package").getJSONObject(1).getInt("menuId"));

		// After the success the menu screen returns and every line, note, part and dish count is
		// cleared.
		menu = Screen.next(paddm, 20);
		assertEquals(MenuScrollActivity.class, menu.getClass());
		assertTrue(lines().isEmpty() && new NotesDao(app).find().isEmpty() && new PaddmMntyDao(app).find().isEmpty());
		assertEquals(0, new MenuDao(app).findMenu(201).getDishCount());
		// The table dialog takes the tables' states anew from the server.
		paddm = orderScreen(menu);
		GridView anew = openTables(paddm);
		click(find(dialogView(R.id.table_main_halls), "包间"));
		// Waits until the reopened dialog draws 牡丹厅 with ico_table_c, the state the server now
		// reports.
		idleUntil(10, () -> find(anew, "牡丹厅") != null && background(find(anew, "牡丹厅")) == R.drawable.ico_table_c);
	}

	@Test
	public void sendChecksComeInTheCodesOrder() throws Exception {
		Activity menu = menuWithData();
		// After the setup login, the vip entry and cancel, the order screen hides the member
		// total.
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		Screen.login("001", "1234");
		click(dialogView(R.id.setup_main_tv_vip));
		click(dialogView(R.id.setup_main_btn_cancel));
		menu = Screen.next(menu, 10);
		order(menu, "拍黄瓜", 1);
		Activity paddm = orderScreen(menu);
		assertEquals(View.GONE, paddm.findViewById(R.id.paddm_main_tv_total_vprice).getVisibility());
		View send = paddm.findViewById(R.id.paddm_main_btn_sure);
		// Each tap meets the first check that fails: work number, password, credentials, table, a
		// note over 12 characters (13 here), then an empty order.
		click(send);
		assertEquals("请输入工号", alert());
		fill(paddm, "001", "", "", "");
		click(send);
		assertEquals("请输入密码", alert());
		fill(paddm, "001", "5678", "", "");
		click(send);
		assertEquals("工号或密码错误", alert());
		fill(paddm, "001", "1234", "", "");
		click(send);
		assertEquals("请选择餐桌", alert());
		click(find(openTables(paddm), "大厅1号"));
		fill(paddm, "001", "1234", "", "一二三四五六七八九十一二三");
		click(send);
		assertEquals("总注不能超过12个汉字", alert());
		// Removing the only line empties the order, the last check.
		click(row(paddm, 1).findViewById(R.id.cart_menu_body_iv_remove));
		click(send);
		assertEquals("请点菜后再操作", alert());
		// No check let an order reach the server.
		assertEquals(0, server.getOrders().length());
	}

	@Test
	public void serverErrorShowsInTheAlertAndTheCartStays() throws Exception {
		Activity menu = menuWithData();
		order(menu, "拍黄瓜", 1);
		Activity paddm = orderScreen(menu);
		// A table the tablet holds but the server no longer knows: the dialog's refresh drops it
		// from the database (6 rows to the server's 5), so it goes in again after that.
		TableEntity gone = new TableEntity();
		gone.setTableId(99);
		gone.setTableName("旧桌");
		gone.setHallId(1);
		gone.setHallName("大厅");
		gone.setStatus("A");
		new TableDao(app).insert(gone);
		GridView tables = openTables(paddm);
		// The refresh leaves the server's five tables in the database.
		idleUntil(10, () -> new TableDao(app).find().size() == 5);
		// Inserted again so the table can be chosen after the refresh.
		new TableDao(app).insert(gone);
		click(find(dialogView(R.id.table_main_halls), "大厅"));
		click(find(tables, "旧桌"));
		fill(paddm, "001", "1234", "", "");
		click(paddm.findViewById(R.id.paddm_main_btn_sure));
		// Waits until the progress dialog gives way to the result alert.
		idleUntil(20, () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("没有这张餐桌: 99", alert());
		// A send that can't be made to the address saved shows its failure too.
		idleUntil(10, () -> PaddmActivity.sendTaskSuccess.get());
		// A saved "ip" with a space in it, which the send can't reach, so the failure path runs.
		app.getSharedPreferences("MenuItem", Context.MODE_PRIVATE).edit().putString("ip", "127.0.0. 1").commit();
		click(paddm.findViewById(R.id.paddm_main_btn_sure));
		idleUntil(20, () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("发送订单失败", alert());
		// After both failures the line and its dish count stay, and no activity is started.
		assertEquals(1, lines().size());
		assertEquals(1, new MenuDao(app).findMenu(101).getDishCount());
		assertNull(shadowOf(paddm).getNextStartedActivity());
	}

	// ---- as a person goes about it

	/** Taps the category at this place of the menu's list; its dishes drawn anew. */
	private static void category(Activity menu, int position) throws Exception {
		ListView list = menu.findViewById(R.id.menu_scroll_main_lv_cate);
		// The scroll layout's first child is the page shown; its replacement marks the redraw.
		ViewGroup pages = menu.findViewById(R.id.ScrollLayoutTest);
		View before = pages.getChildAt(0);
		// The tap goes to a row the adapter builds anew, so it works whether the list has laid
		// that row out or not.
		click(list.getAdapter().getView(position, null, list).findViewById(R.id.cate_controller_tag));
		// Waits, with a limit of 10, until the first page is a new view holding items.
		idleUntil(10, () -> pages.getChildAt(0) != before && ((ViewGroup) pages.getChildAt(0)).getChildCount() > 0);
	}

	/** Opens the dish from the shown category, taps the choices and plus quantity times, then OK. */
	private static void order(Activity menu, String dish, int quantity, String... choices) throws Exception {
		// Choices are tapped before the plus taps, in the order given; a choice naming a unit
		// switches the unit.
		click(find(menu, dish));
		for (String choice : choices)
			click(find(dialog(), choice));
		for (int i = 0; i < quantity; i++)
			click(dialogView(R.id.dish_menu_main_iv_add));
		click(dialogView(R.id.dish_menu_main_bt_ok));
	}

	/** The cart opened from the menu, and its OK: the order screen. */
	private static Activity orderScreen(Activity menu) throws Exception {
		click(menu.findViewById(R.id.menu_scroll_main_iv_cart));
		click(dialogView(R.id.cart_menu_main_iv_sure));
		return Screen.next(menu, 10);
	}

	/** The table dialog opened from the order screen: its grid of tables, once drawn. */
	private static GridView openTables(Activity paddm) throws Exception {
		click(paddm.findViewById(R.id.paddm_main_btn_table));
		GridView tables = (GridView) dialogView(R.id.table_main_tables);
		// Waits until the grid has drawn at least one table.
		idleUntil(5, () -> tables.getChildCount() > 0);
		return tables;
	}

	/**
	 * All four fields are set each time, so an empty string clears what an earlier fill typed.
	 */
	private static void fill(Activity paddm, String workNum, String password, String guests, String notes) {
		((EditText) paddm.findViewById(R.id.paddm_main_et_workNum)).setText(workNum);
		((EditText) paddm.findViewById(R.id.paddm_main_et_pwd)).setText(password);
		((EditText) paddm.findViewById(R.id.paddm_main_et_peopleNum)).setText(guests);
		((EditText) paddm.findViewById(R.id.paddm_main_et_task)).setText(notes);
	}

	// ---- what the screens and the database show

	/** The newest open dialog that holds the dish dialog's OK. */
	private static View dialog() throws Exception {
		// The root lets find search the whole dish dialog by text.
		return dialogView(R.id.dish_menu_main_bt_ok).getRootView();
	}

	private static String text(int id) throws Exception {
		// Looks the id up within the root of the dialog holding it.
		return text(dialogView(id).getRootView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The cart dialog's row at this place, as its list draws it. */
	private static View row(int position) throws Exception {
		ListView list = (ListView) dialogView(R.id.cart_menu_main_lv_content);
		// A fresh row from the adapter, so rows the list hasn't drawn can be read and tapped.
		return list.getAdapter().getView(position, null, list);
	}

	private static View row(Activity paddm, int position) {
		ListView list = paddm.findViewById(R.id.paddm_main_lv_content);
		return list.getAdapter().getView(position, null, list);
	}

	private static int background(View view) {
		// The resource id Robolectric records for the drawable behind the view's background.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Whether the menu grid shows the dish's ordered mark. */
	private static boolean ordered(Activity menu, String dish) {
		// The dish name's parent is its grid item, and the item's image shows the mark only with a
		// width above 0.
		View item = (View) find(menu, dish).getParent();
		return item.findViewById(R.id.menu_content_item_iv_dish).getLayoutParams().width > 0;
	}

	private static boolean sendProgress(String message) {
		// True when any shown ProgressDialog carries exactly this message.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
				&& message.equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage())));
	}
	private List<PaddmEntity> lines() {
		// All lines of tb_paddm, read anew each call.
		return new PaddmDao(app).find();
	}

	private static String describe(PaddmEntity line) {
		// Joins the line's fields with spaces, so one assert checks them all.
		return line.getMenuId() + " " + line.getMenuName() + " " + line.getCategoryName() + " " + line.getUnit() + " "
				+ line.getPrice() + " " + line.getVprice() + " " + line.getQuantity() + " " + line.getCookMode();
	}

	private String notes(PaddmEntity line) {
		StringBuilder out = new StringBuilder();
		// One "id name aType annotateTypeId" per note, comma-separated, in querySendNotes order.
		for (NotesEntity note : new NotesDao(app).querySendNotes(line.getUdid()))
			out.append(out.length() > 0 ? ", " : "").append(note.getNotesId() + " " + note.getName() + " "
					+ note.getAType() + " " + note.getAnnotateTypeId());
		return "[" + out + "]";
	}
}
