package com.obbetra;

import android.app.Activity;
import android.app.Dialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import ordering.OrderingServer;

/** Each test with its own stand-in ordering server on a free port of this machine. */
public abstract class ServerTest {

	protected OrderingServer server;

	@Before
	public void startServer() throws Exception {
		server = new OrderingServer(0);
		server.start();
	}

	/**
	 * The dialogs a test left open are closed: the app keeps its last dialog in a static field and
	 * cancels it before the next, which throws for a dialog whose window went with an earlier test.
	 */
	@After
	public void stopServer() {
		server.stop();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			dialog.dismiss();
	}

	/**
	 * The stand-in anew, serving its data with that many more hot dishes (ids 206 on, 小炒1 and so
	 * on, first letters XC), so that 热菜 runs over more than one page.
	 */
	protected void serveMoreHotDishes(int count) throws Exception {
		File dir = Files.createTempDirectory("ordering").toFile();
		for (File file : new File("stubs/data").listFiles())
			Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
		Path menu = new File(dir, "menu.json").toPath();
		JSONObject content = new JSONObject(new String(Files.readAllBytes(menu), StandardCharsets.UTF_8));
		for (int i = 1; i <= count; i++)
			content.getJSONArray("rows").put(new JSONObject().put("id", 205 + i).put("categoryId", 2).put("name", "小炒" + i)
					.put("englishName", "Stir-fry " + i).put("firstLetter", "XC").put("unit1", "份").put("price1", 20)
					.put("vprice1", 20).put("quantity", 10));
		Files.write(menu, content.toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		System.setProperty("ordering.data", dir.getPath());
		try {
			server = new OrderingServer(0);
		} finally {
			System.clearProperty("ordering.data");
			for (File file : dir.listFiles())
				file.delete();
			dir.delete();
		}
		server.start();
	}

	/** The launcher's menu screen, anew after the server's data was downloaded through the settings. */
	protected Activity menuWithData() throws Exception {
		return Screen.download(StartMenu.launch(), server.getPort());
	}
}
