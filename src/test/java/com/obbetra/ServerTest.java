package com.obbetra;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;

import ordering.OrderingServer;

/** Each test with its own stand-in ordering server on a free port of this machine. */
public abstract class ServerTest {

	protected OrderingServer server;

	@Before
	public void startServer() throws Exception {
		server = new OrderingServer(0);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The launcher's menu screen, anew after the server's data was downloaded through the settings. */
	protected Activity menuWithData() throws Exception {
		return Screen.download(StartMenu.launch(), server.getPort());
	}
}
