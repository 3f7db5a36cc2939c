/*
 * Checks the settings dialog and the download it starts, under Robolectric against the per-test
 * ordering server from ServerTest. It covers the waiter login that guards setup, and the switches
 * and refresh time stored in the MenuItem preferences. It also covers the local tables and picture
 * files that the download fills, and what happens when the server cannot be reached. Most tests
 * start from StartMenu.launch or menuWithData, open setup, log in through Screen.login, and then
 * assert on the DAOs, files, preferences and dialogs. Two tests call AnnotateDao, CookModeDao and
 * CreateLog directly, without any screen.
 */
package com.obbetra;

import static com.obbetra.Screen.click;
import static com.obbetra.Screen.dialogView;
import static com.obbetra.Screen.alert;
import static com.obbetra.Screen.login;
import static com.obbetra.Screen.picture;
import static com.obbetra.Screen.progressShows;
import static com.obbetra.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.obbetra.activity.MenuScrollActivity;
import com.obbetra.activity.R;
import com.obbetra.dao.AnnotateDao;
import com.obbetra.dao.CategoryDao;
import com.obbetra.dao.CookModeDao;
import com.obbetra.dao.MenuDao;
import com.obbetra.dao.MlstDao;
import com.obbetra.dao.MsbumiDao;
import com.obbetra.dao.PeopleInfoDao;
import com.obbetra.dao.TableDao;
import com.obbetra.dao.TemplatesDao;
import com.obbetra.entity.AnnotateEntity;
import com.obbetra.entity.CookModeEntity;
import com.obbetra.util.TuPian;
import com.obbetra.util.supper.CreateLog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void downloadFillsEveryTableAndThePictures() throws Exception {
		Activity menu = menuWithData();
		assertEquals(MenuScrollActivity.class, menu.getClass());
		// These counts are those of the server's data: 4 categories, 13 dishes, 5 tables and 2
		// waiters. Set dish 303 has 2 members.
		assertEquals(4, new CategoryDao(app).findList().size());
		assertEquals(13, new MenuDao(app).find().size());
		assertEquals(5, new TableDao(app).find().size());
		assertEquals(2, new PeopleInfoDao(app).find().size());
		assertEquals(3, new AnnotateDao(app).queryNotes().size());
		assertEquals(3, new AnnotateDao(app).queryTaste(201).size());
		assertTrue(new CookModeDao(app).find().size() > 0);
		assertEquals(2, new MlstDao(app).queryMnty(303).size());
		assertEquals(1, new MsbumiDao(app).find().size());
		assertEquals(2, new TemplatesDao(app).find().size());
		// Each dish picture is saved twice under TuPian.getSystemPath(), once in padImg/smallMenu
		// and once in padImg/bigMenu.
		assertTrue(new File(TuPian.getSystemPath() + "/padImg/smallMenu/d201.png").isFile());
		assertTrue(new File(TuPian.getSystemPath() + "/padImg/bigMenu/d201.png").isFile());
		assertNotNull(TuPian.toRoundCornerByName("d201.png", 1));
		// A dish whose big picture has a name of its own finds it.
		assertEquals("d102.png d102b.png", new MenuDao(app).findMenu(102).getImgSmallName() + " "
				+ new MenuDao(app).findMenu(102).getImgBigName());
		assertNotNull(TuPian.toRoundCornerByName("d102b.png", 1));
		// The dialog is chosen by its title, so only the picture-pack message is checked and any
		// other progress dialog left open is ignored.
		assertEquals("酒店信息图片包更新成功!", shadowOf((ProgressDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof ProgressDialog && "操作提示[Msg]".equals(shadowOf(d).getTitle()))
				.findFirst().get()).getMessage().toString());
		// The new menu screen lists the categories and the first one's dishes.
		ListView categories = menu.findViewById(R.id.menu_scroll_main_lv_cate);
		assertEquals(4, categories.getAdapter().getCount());
		String shown = Screen.dump(menu.getWindow().getDecorView());
		// The dump of the new screen holds the category 凉菜, the dish 拍黄瓜 and its price line.
		assertTrue(shown, shown.contains("\"凉菜\"") && shown.contains("\"拍黄瓜\"") && shown.contains("\"28元/小份\""));
	}

	/** A dish's tastes are the type and id pairs it lists: type 1 id 12 is not type 11 id 2. */
	@Test
	public void tastesMatchTypeAndIdApart() throws Exception {
		AnnotateEntity note = new AnnotateEntity();
		note.setId(2);
		note.setAnnotateTypeId(11);
		note.setName("加辣");
		// Note 2 of type 11 now exists, but no taste row points at it yet.
		new AnnotateDao(app).insert(note);
		CookModeEntity taste = new CookModeEntity();
		taste.setMenuId(999);
		taste.setAnnotateTypeId(1);
		taste.setNoteId(12);
		new CookModeDao(app).insert(taste);
		// A taste row of type 1 and note 12 must not reach note 2 of type 11.
		assertTrue(new AnnotateDao(app).queryTaste(999).isEmpty());
		taste.setAnnotateTypeId(11);
		taste.setNoteId(2);
		new CookModeDao(app).insert(taste);
		// A row with the same pair, type 11 and note 2, does reach it, so exactly one taste comes
		// back.
		assertEquals(1, new AnnotateDao(app).queryTaste(999).size());
	}

	/** A log file that can't be opened is passed over, not thrown from the logging caller. */
	@Test
	public void logThatCannotBeOpenedIsPassedOver() throws Exception {
		File log = new File(TuPian.getSystemPath(), "pbdn.log");
		log.delete();
		// A directory at the log's path means the log cannot be opened as a file. mkdirs must
		// succeed for that case to be set up.
		assertTrue(log.mkdirs());
		try {
			// The test passes only if this call returns without throwing.
			CreateLog.log("登陆出错");
		} finally {
			// Removing the directory keeps the log path free for later tests.
			log.delete();
		}
	}

	@Test
	public void loginOfAnEmptyDatabase() throws Exception {
		Activity menu = StartMenu.launch();
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		// An empty password is refused with an alert before any check against the waiters.
		login("888888", "");
		assertEquals("工号或密码不能为空", alert());
		// Before a download there are no waiters, so 001/1234 is refused.
		login("001", "1234");
		assertEquals("服务员工号和密码不正确", alert());
		// 888888/888888 is the login that an empty database accepts.
		login("888888", "888888");
		assertNotNull(dialogView(R.id.setup_main_btn_download));
	}

	@Test
	public void loginAgainstTheDownloadedWaiters() throws Exception {
		Activity menu = menuWithData();
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		login("888888", "888888");
		// After the download, 888888 is refused and only the downloaded waiters log in.
		assertEquals("服务员工号和密码不正确", alert());
		login("001", "5678");
		assertEquals("服务员工号和密码不正确", alert());
		// The date password holds no more beside the downloaded waiters.
		login("888888", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		assertEquals("服务员工号和密码不正确", alert());
		login("001", "1234");
		assertNotNull(dialogView(R.id.setup_main_btn_download));
		click(dialogView(R.id.setup_main_btn_cancel));
		// Cancel starts a new menu screen, and setup is opened again from that screen.
		menu = Screen.next(menu, 10);
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		login("001", "1234");
		// The address and port shown are the ones saved during the download.
		assertEquals("127.0.0.1", ((EditText) dialogView(R.id.setup_main_et_service_address)).getText().toString());
		assertEquals(String.valueOf(server.getPort()), ((EditText) dialogView(R.id.setup_main_et_service_port)).getText().toString());
	}

	@Test
	public void switchesAndRefreshTimeAreSaved() throws Exception {
		Activity menu = StartMenu.launch();
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		login("888888", "888888");
		SharedPreferences pre = app.getSharedPreferences("MenuItem", Context.MODE_PRIVATE);
		// The three arrays line up by index: a switch's view, its preference key and its default.
		// For example, index 5 is padPreOrder, which starts false with switch_off, and one click
		// stores true and shows switch_on.
		int[] switches = { R.id.setup_main_tv_recom, R.id.setup_main_tv_host, R.id.setup_main_tv_special,
				R.id.setup_main_tv_sign, R.id.setup_main_tv_vip, R.id.setup_main_tv_order, R.id.setup_main_iv_bigimage,
				R.id.setup_main_iv_scroll };
		String[] keys = { "padRecom", "padHost", "padSpecial", "padSign", "padVip", "padPreOrder", "bigImage", "scroll" };
		boolean[] before = { true, true, true, true, true, false, true, false };
		for (int i = 0; i < switches.length; i++) {
			ImageView view = (ImageView) dialogView(switches[i]);
			assertEquals(keys[i], before[i] ? R.drawable.switch_on : R.drawable.switch_off, picture(view));
			click(view);
			assertEquals(keys[i], !before[i], pre.getBoolean(keys[i], before[i]));
			assertEquals(keys[i], before[i] ? R.drawable.switch_off : R.drawable.switch_on, picture(view));
		}
		// Item 0 of the refresh-time spinner is "0".
		Spinner spinner = (Spinner) dialogView(R.id.setup_main_et_spinner);
		assertEquals("0", spinner.getItemAtPosition(0));
		spinner.setSelection(3);
		// The selection is handled through the looper, so the wait lasts until index 3 is stored.
		Screen.idleUntil(5, () -> pre.getInt("index", 0) == 3);
		// GqingTime keeps the chosen item's text, and index keeps its position.
		assertEquals(spinner.getItemAtPosition(3), pre.getString("GqingTime", ""));
		click(dialogView(R.id.setup_main_btn_cancel));
		// Cancel opens the scroll menu screen anew.
		assertEquals(MenuScrollActivity.class, Screen.next(menu, 10).getClass());
	}

	@Test
	public void unreachableServerShowsTheErrorAndKeepsTheTables() throws Exception {
		Activity menu = menuWithData();
		// Binding port 0 and then closing the socket gives a loopback port that nothing listens
		// on.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		// An address the request can't be made to answers as an unreachable server does.
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		login("001", "1234");
		// The space in this address makes the request impossible to send.
		type(R.id.setup_main_et_service_address, "127.0.0. 1");
		click(dialogView(R.id.setup_main_btn_download));
		Screen.idleUntil(20, () -> progressShows("网络异常"));
		// The error dialogs are closed so that setup can be opened again.
		ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
		click(menu.findViewById(R.id.menu_scroll_main_iv_setup));
		login("001", "1234");
		type(R.id.setup_main_et_service_address, "127.0.0.1");
		type(R.id.setup_main_et_service_port, String.valueOf(port));
		// The refresh time chosen is kept with the download.
		((Spinner) dialogView(R.id.setup_main_et_spinner)).setSelection(3);
		// The spinner's selection is handled before the download starts.
		shadowOf(Looper.getMainLooper()).idle();
		click(dialogView(R.id.setup_main_btn_download));
		Screen.idleUntil(20, () -> progressShows("网络异常"));
		// The failed download leaves the earlier data in place, still 13 dishes.
		assertEquals(13, new MenuDao(app).find().size());
		// The failed download starts no new activity.
		assertNull(shadowOf(menu).getNextStartedActivity());
		// The refresh time chosen before the failed download is still stored.
		assertEquals(3, app.getSharedPreferences("MenuItem", Context.MODE_PRIVATE).getInt("index", 0));
	}
}
