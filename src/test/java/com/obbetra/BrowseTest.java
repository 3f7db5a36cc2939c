/*
 * Robolectric tests that drive the menu screen through its widgets against the HTTP server
 * ServerTest supplies, via menuWithData, serveMoreHotDishes and server. They cover the category
 * list, the paged dish grids and their dots, search, the promotion buttons, the language switch,
 * the big-picture and dish dialogs, sold-out marks with the stock refresh, and the more page. The
 * helpers below share the work: settings goes through the setup button and a waiter login,
 * closeDishDialog waits for and closes the dish dialog, and name, price and soldOut find views by
 * dish name. dots reads the page dots, and swipe feeds a gesture through ScrollLayout's own touch
 * handling.
 */
package com.obbetra;

import static com.obbetra.Screen.category;
import static com.obbetra.Screen.click;
import static com.obbetra.Screen.dialogView;
import static com.obbetra.Screen.dish;
import static com.obbetra.Screen.dishes;
import static com.obbetra.Screen.inDialog;
import static com.obbetra.Screen.login;
import static com.obbetra.Screen.picture;
import static com.obbetra.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obbetra.activity.MenuScrollActivity;
import com.obbetra.activity.MoreActivity;
import com.obbetra.activity.R;
import com.obbetra.dao.MenuDao;
import com.obbetra.scroll.PageControlView;
import com.obbetra.scroll.ScrollLayout;
import com.obbetra.util.ServiceConn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Browsing the launcher's menu screen with the stand-in's data, each job as a person does it. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ServerTest {

	/**
	 * The five 热菜 dishes in the order the grid shows them; the tests read indexes from this order.
	 */
	private static final String[] HOT = { "宫保鸡丁", "麻婆豆腐", "红烧肉", "清蒸鲈鱼", "干锅花菜" };

	@Test
	public void categoriesInPagesOfNineWithTheDots() throws Exception {
		// Adds 小炒1 to 小炒10 to 热菜, giving 15 hot dishes, which fill a page of nine and a second of
		// six.
		serveMoreHotDishes(10);
		Activity menu = menuWithData();
		ListView categories = menu.findViewById(R.id.menu_scroll_main_lv_cate);
		ScrollLayout pages = menu.findViewById(R.id.ScrollLayoutTest);
		PageControlView dots = menu.findViewById(R.id.pageControl);
		assertEquals(4, categories.getAdapter().getCount());
		shows(pages, "拍黄瓜", "夫妻肺片", "皮蛋豆腐");
		// The first category's three dishes fit one page, so there is one dot and it is current.
		assertEquals("O", dots(dots));
		click(category(categories, "热菜"));
		// The pages are rebuilt after the click, so the test waits until there are two instead of
		// reading them at once.
		Screen.idleUntil(10, () -> pages.getChildCount() == 2);
		assertEquals(List.of("宫保鸡丁", "麻婆豆腐", "红烧肉", "清蒸鲈鱼", "干锅花菜", "小炒1", "小炒2", "小炒3", "小炒4"),
				dishes(pages.getChildAt(0)));
		assertEquals(List.of("小炒5", "小炒6", "小炒7", "小炒8", "小炒9", "小炒10"), dishes(pages.getChildAt(1)));
		// A cell handed back for recycling shows the dish of the position it is asked for.
		GridView first = (GridView) pages.getChildAt(0);
		// getView(0) makes a cell that is then handed back as the convertView for position 1.
		assertEquals(List.of("麻婆豆腐"), dishes(first.getAdapter().getView(1, first.getAdapter().getView(0, null, first), first)));
		assertEquals("O.", dots(dots));
		// Moving from x 250 to 50 is a quick leftward fling, so the layout snaps to the next page
		// and the dots follow.
		swipe(pages, 250, 50);
		assertEquals(1, pages.getCurScreen());
		assertEquals(".O", dots(dots));
		swipe(pages, 50, 250);
		assertEquals(0, pages.getCurScreen());
		assertEquals("O.", dots(dots));
		// setToScreen moves without the slide, so scrollX equals one width at once.
		pages.setToScreen(1);
		assertEquals(pages.getWidth(), pages.getScrollX());
		assertEquals(".O", dots(dots));
		// 主食's three dishes rebuild a single page, and the dots drop back to one.
		click(category(categories, "主食"));
		shows(pages, "扬州炒饭", "米饭", "双人套餐");
		assertEquals("O", dots(dots));
	}

	/** MenuDao's search: the text anywhere in a dish's number or first letters, any case, any category, nine at most. */
	@Test
	public void searchByNumberOrFirstLetters() throws Exception {
		serveMoreHotDishes(10);
		Activity menu = menuWithData();
		View pages = menu.findViewById(R.id.ScrollLayoutTest);
		EditText search = menu.findViewById(R.id.menu_scroll_main_et_search);
		// Matches by dish number: each of the three shown dishes has 03 somewhere in it.
		search.setText("03");
		shows(pages, "皮蛋豆腐", "红烧肉", "双人套餐");
		search.setText("df");
		shows(pages, "皮蛋豆腐", "麻婆豆腐");
		// Upper-case text still matches; all ten 小炒 dishes match, but only 小炒1 to 小炒9 appear.
		search.setText("XC");
		shows(pages, "小炒1", "小炒2", "小炒3", "小炒4", "小炒5", "小炒6", "小炒7", "小炒8", "小炒9");
		// A tap on a category shows its dishes again, the box emptied.
		click(category(menu.findViewById(R.id.menu_scroll_main_lv_cate), "主食"));
		shows(pages, "扬州炒饭", "米饭", "双人套餐");
		assertEquals("", search.getText().toString());
	}

	/** MenuDao's promotions: each button the dishes flagged so; the settings' switches hide the buttons. */
	@Test
	public void promotionButtonsAndTheirSwitches() throws Exception {
		Activity menu = menuWithData();
		View pages = menu.findViewById(R.id.ScrollLayoutTest);
		click(menu.findViewById(R.id.menu_scroll_main_iv_recom));
		shows(pages, "宫保鸡丁");
		click(menu.findViewById(R.id.menu_scroll_main_iv_host));
		shows(pages, "红烧肉");
		click(menu.findViewById(R.id.menu_scroll_main_iv_special));
		shows(pages, "麻婆豆腐");
		click(menu.findViewById(R.id.menu_scroll_main_iv_sign));
		shows(pages, "夫妻肺片");
		// Each listed switch is clicked once, turning the recom and sign buttons off while host
		// and special stay.
		menu = settings(menu, R.id.setup_main_tv_recom, R.id.setup_main_tv_sign);
		assertEquals(View.GONE, menu.findViewById(R.id.menu_scroll_main_iv_recom).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.menu_scroll_main_iv_sign).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_scroll_main_iv_host).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_scroll_main_iv_special).getVisibility());
		// A second click on the recom switch turns that button back on.
		menu = settings(menu, R.id.setup_main_tv_recom);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_scroll_main_iv_recom).getVisibility());
	}

	@Test
	public void languageSwitchShowsEnglishOrChineseNames() throws Exception {
		Activity menu = menuWithData();
		View pages = menu.findViewById(R.id.ScrollLayoutTest);
		ImageView language = menu.findViewById(R.id.menu_scroll_main_iv_switch);
		assertEquals(R.drawable.switch_china, picture(language));
		click(category(menu.findViewById(R.id.menu_scroll_main_lv_cate), "热菜"));
		shows(pages, HOT);
		// Each tap toggles both the names and the button's picture.
		click(language);
		shows(pages, "Kung Pao Chicken", "Mapo Tofu", "Braised Pork Belly", "Steamed Sea Bass", "Griddle Cooked Cauliflower");
		assertEquals(R.drawable.switch_other, picture(language));
		click(language);
		shows(pages, HOT);
		assertEquals(R.drawable.switch_china, picture(language));
	}

	@Test
	public void bigPictureAndTheDishDialog() throws Exception {
		Activity menu = menuWithData();
		click(category(menu.findViewById(R.id.menu_scroll_main_lv_cate), "热菜"));
		View pages = menu.findViewById(R.id.ScrollLayoutTest);
		shows(pages, HOT);
		// A dish's name or price opens the dish dialog.
		click(name(pages, "麻婆豆腐"));
		closeDishDialog("麻婆豆腐");
		click(price(pages, "红烧肉"));
		closeDishDialog("红烧肉");
		// Its picture opens the single big view; a tap there opens the dish dialog, close closes.
		click(dish(pages, "红烧肉").get(1));
		assertEquals("红烧肉", ((TextView) dialogView(R.id.big_menu_main_tv_name)).getText().toString());
		// The dialog is kept before it is closed so that isShowing can be checked afterwards.
		Dialog big = dialogOf(R.id.big_menu_main_tv_name);
		click(inDialog(R.id.big_menu_main_tv_name));
		closeDishDialog("红烧肉");
		click(inDialog(R.id.big_menu_main_iv_close));
		assertFalse(big.isShowing());
		// With the scroll switch on, the category's dishes side by side at the tapped one.
		menu = settings(menu, R.id.setup_main_iv_scroll);
		click(category(menu.findViewById(R.id.menu_scroll_main_lv_cate), "热菜"));
		View hot = menu.findViewById(R.id.ScrollLayoutTest);
		shows(hot, HOT);
		click(dish(hot, "清蒸鲈鱼").get(1));
		ViewPager pager = (ViewPager) dialogView(R.id.vpager);
		assertEquals(5, pager.getAdapter().getCount());
		// 清蒸鲈鱼 is index 3 in HOT, so the pager opens at item 3 of 5.
		assertEquals(3, pager.getCurrentItem());
		View page = pagerPage(pager, "清蒸鲈鱼");
		click(page);
		closeDishDialog("清蒸鲈鱼");
		big = dialogOf(R.id.vpager);
		click(page.findViewById(R.id.big_menu_main_iv_close));
		assertFalse(big.isShowing());
		// With the big-image switch off, the picture opens the dish dialog.
		menu = settings(menu, R.id.setup_main_iv_bigimage);
		click(dish(menu.findViewById(R.id.ScrollLayoutTest), "拍黄瓜").get(1));
		closeDishDialog("拍黄瓜");
	}

	@Test
	public void soldOutDishesAndTheStockRefresh() throws Exception {
		Activity menu = menuWithData();
		assertFalse(soldOut(menu, "皮蛋豆腐"));
		// A refresh time set in the settings marks the dishes of no stock.
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		login("001", "1234");
		((Spinner) dialogView(R.id.setup_main_et_spinner)).setSelection(1);
		Context app = RuntimeEnvironment.getApplication();
		Screen.idleUntil(5, () -> "1".equals(app.getSharedPreferences("MenuItem", 0).getString("GqingTime", "")));
		click(dialogView(R.id.setup_main_btn_cancel));
		// Cancelling the settings restarts the menu screen, so the test carries on with the new
		// activity.
		menu = Screen.next(menu, 10);
		View pages = menu.findViewById(R.id.ScrollLayoutTest);
		shows(pages, "拍黄瓜", "夫妻肺片", "皮蛋豆腐");
		assertTrue(soldOut(menu, "皮蛋豆腐"));
		assertFalse(soldOut(menu, "夫妻肺片"));
		click(name(pages, "皮蛋豆腐"));
		assertEquals("沽清提示", alertTitle());
		// Another table's order takes all ten 夫妻肺片; the refresh the timer runs shows it sold out.
		JSONObject order = new JSONObject().put("tableId", 1).put("info",
				new org.json.JSONArray().put(new JSONObject().put("menuId", 102).put("num", 10).put("unit", "小份").put("price", 28)));
		ServiceConn.requestParams(app.getSharedPreferences("MenuItem", 0), "sendOrder.do", order);
		assertEquals(0, server.getStock(102), 0);
		((MenuScrollActivity) menu).update();
		Screen.idleUntil(10, () -> new MenuDao(app).findMenu(102).getQuantity() == 0);
		ListView categories = menu.findViewById(R.id.menu_scroll_main_lv_cate);
		// Switching away and back rebuilds the cold-dish grid from the refreshed data.
		click(category(categories, "热菜"));
		shows(pages, HOT);
		click(category(categories, "凉菜"));
		shows(pages, "拍黄瓜", "夫妻肺片", "皮蛋豆腐");
		assertTrue(soldOut(menu, "夫妻肺片"));
		click(name(pages, "夫妻肺片"));
		assertEquals("沽清提示", alertTitle());
		// The refresh's timer goes with the screen that started it.
		long timers = timers();
		ActivityController<MenuScrollActivity> another = Robolectric.buildActivity(MenuScrollActivity.class).setup();
		assertEquals(timers + 1, timers());
		another.pause().stop().destroy();
		// Destroying the second activity must end its timer thread, bringing the count back.
		Screen.idleUntil(5, () -> timers() == timers);
	}

	private static long timers() {
		// java.util.Timer names its threads Timer-0, Timer-1 and so on, so this counts the live
		// timers.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void moreShowsTheWaitersPageAndGoesBack() throws Exception {
		Activity menu = menuWithData();
		click(menu.findViewById(R.id.menu_scroll_main_iv_more));
		Activity more = Screen.next(menu, 10);
		assertEquals(MoreActivity.class, more.getClass());
		WebView web = more.findViewById(R.id.web_shich_wv);
		Screen.idleUntil(10, () -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page is served by the same server on its port.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/service/peopleLogin.html", url);
		// Fetches the page over HTTP to check its text, which the WebView shadow does not render.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("服务员登录"));
		}
		click(more.findViewById(R.id.web_shich_ibtn));
		// The back button finishes the more page.
		assertTrue(more.isFinishing());
	}

	/** The settings, through the setup button and a downloaded waiter's login: these switches flipped, then cancel; gives the menu screen anew. */
	static Activity settings(Activity menu, int... switches) throws Exception {
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		login("001", "1234");
		// Each id is clicked exactly once, so passing a switch twice across calls turns it back.
		for (int id : switches)
			click(dialogView(id));
		click(dialogView(R.id.setup_main_btn_cancel));
		return Screen.next(menu, 10);
	}

	/** The dish dialog shows that dish; its cancel closes it. */
	static void closeDishDialog(String name) throws Exception {
		// The dialog appears after work the test cannot wait on directly, so it polls for the name
		// view and its text.
		Screen.idleUntil(10, () -> inDialog(R.id.dish_menu_main_tv_menuname) != null
				&& ((TextView) inDialog(R.id.dish_menu_main_tv_menuname)).getText().toString().equals(name));
		Dialog dish = dialogOf(R.id.dish_menu_main_tv_menuname);
		click(inDialog(R.id.dish_menu_main_bt_cancle));
		assertFalse(dish.isShowing());
	}

	/** The newest shown dialog that holds the view. */
	static Dialog dialogOf(int id) {
		List<Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		// Searches from the newest shown dialog back, so a dialog opened over another is found
		// first.
		for (int i = dialogs.size() - 1; i >= 0; i--)
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null)
				return dialogs.get(i);
		throw new AssertionError("no dialog shows " + id);
	}

	static TextView name(View grid, String dish) {
		// The first TextView among the dish's views is its name.
		return (TextView) dish(grid, dish).stream().filter(v -> v instanceof TextView).findFirst().get();
	}

	static TextView price(View grid, String dish) {
		List<View> views = dish(grid, dish);
		// The last TextView among the dish's views is its price.
		return (TextView) views.stream().filter(v -> v instanceof TextView).reduce((a, b) -> b).get();
	}

	private static View pagerPage(ViewPager pager, String name) {
		// Looks only at the pages the pager has added as children.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (((TextView) page.findViewById(R.id.big_menu_main_tv_name)).getText().toString().equals(name))
				return page;
		}
		throw new AssertionError("no page of " + name);
	}

	/** Whether the dish's cell shows the sold-out mark. */
	private static boolean soldOut(Activity menu, String name) {
		ImageView mark = ((ViewGroup) name(menu.findViewById(R.id.ScrollLayoutTest), name).getParent())
				.findViewById(R.id.menu_content_item_iv_none);
		// A cell with no background has no mark; otherwise the drawable must come from
		// big_sold_out.
		return mark.getBackground() != null && shadowOf(mark.getBackground()).getCreatedFromResId() == R.drawable.big_sold_out;
	}

	private static String alertTitle() {
		android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		String title = String.valueOf(shadowOf(alert).getTitle());
		// Dismissed so that the next getLatestAlertDialog cannot return this alert again.
		alert.dismiss();
		return title;
	}

	/** One dot a page, O the current one. */
	private static String dots(PageControlView dots) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < dots.getChildCount(); i++)
			out.append(picture((ImageView) dots.getChildAt(i)) == R.drawable.page_indicator_focused ? 'O' : '.');
		return out.toString();
	}

	/** A finger's quick swipe across the pages from x to x. */
	private static void swipe(ScrollLayout pages, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float y = pages.getHeight() / 2f;
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 4; i++)
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, y, 0));
		// The whole 200 px takes 100 ms, so the velocity at the lift is far above SNAP_VELOCITY's
		// 600 px/s.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
		// Idling the main looper runs the snap's animation frames and any posted work before the
		// test reads the state.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
