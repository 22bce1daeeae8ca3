/*
 * Runs the score board, exit ad and feedback screens against a local HTTP server that
 * StandInServer starts, reached by pointing the JVM's http proxy at it. The proxy port is one
 * shared system setting, so a test can break the connection by pointing it at an unused port and
 * later restore it. Platform requests are caught as emulator messages, and feedback is read back
 * from the server object.
 */
package com.taltavik.yourgamename;

import static com.taltavik.Device.*;
import static org.junit.Assert.*;

import com.taltavik.admanager.AdData;
import com.taltavik.admanager.AdView;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.GameMIDlet;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import standin.StandInServer;

/** Hi-scores, the exit ad and feedback, through the stand-in server behind the JVM's proxy setting. */
public class ServerTest {

	static StandInServer server;
	static int port;
	static List<String> messages = new CopyOnWriteArrayList<>();

	static int freePort() throws Exception {
		// Binding port 0 lets the system pick a free port. The socket closes on return, so the
		// port is free to reuse.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void up() throws Exception {
		port = freePort();
		server = StandInServer.start(port);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// With these properties set, the JDK's HTTP client sends plain HTTP requests through the
		// local server.
		System.setProperty("http.proxyPort", "" + port);
		// MicroEmulator's Headless reports platformRequest as an info message.
		Message.addListener((level, title, text, t) -> messages.add(title + " " + text));
	}

	@Test
	public void hiScoresRankAndRetry() throws Exception {
		startToMenu();
		StorageHandler.savePlayerName("Robin");
		StorageHandler.savePlayerScore(50);
		// Nothing listens on a freshly freed port, so the first score fetch fails and the view
		// sets retry.
		System.setProperty("http.proxyPort", "" + freePort());
		tap(((ViewMenu) GameManager.currentView).scoreButton.x + 5, ((ViewMenu) GameManager.currentView).scoreButton.y + 5);
		ScoreView view = (ScoreView) GameManager.currentView;
		waitFor(() -> (Boolean) field(view, "retry"));

		System.setProperty("http.proxyPort", "" + port);
		// With the proxy restored, a tap in the bottom-right corner retries and the board loads.
		tap(GameManager.screenWidth - 5, GameManager.screenHeight - 5);
		waitFor(() -> (Boolean) field(view, "info"));
		assertEquals("Robin", ((String[]) field(view, "names"))[0]);
		assertEquals("50", ((String[]) field(view, "scores"))[0]);
		assertEquals("1", field(view, "globalRank"));

		// A rival score of 90 is posted straight to the server, bypassing the game.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/scores/x.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write("UUID=rival&fname=Rival&score=90".getBytes());
		}
		assertEquals(200, c.getResponseCode());

		view.onBackKey();
		tap(((ViewMenu) GameManager.currentView).scoreButton.x + 5, ((ViewMenu) GameManager.currentView).scoreButton.y + 5);
		ScoreView again = (ScoreView) GameManager.currentView;
		waitFor(() -> (Boolean) field(again, "info"));
		assertEquals("Rival", ((String[]) field(again, "names"))[0]);
		assertEquals("Robin", ((String[]) field(again, "names"))[1]);
		assertEquals("-", ((String[]) field(again, "names"))[2]);
		// Robin's 50 now ranks second, behind 90, and the third row shows a dash.
		assertEquals("2", field(again, "globalRank"));
	}

	@Test
	public void exitShowsServedAdWhoseSkipEndsTheGame() throws Exception {
		GameMIDlet midlet = startToMenu();
		ViewMenu menu = (ViewMenu) GameManager.currentView;
		tap(menu.exit.x + 5, menu.exit.y + 5);
		answer("Yes");
		waitFor(() -> GameManager.currentView instanceof AdView);
		AdView ad = (AdView) GameManager.currentView;
		// adData is filled in after the view appears, so the test waits for it and then checks its
		// image.
		waitFor(() -> field(ad, "adData") != null);
		assertNotNull(field(field(ad, "adData"), "img"));

		// Bottom-left opens the ad's click target as a platform request without ending the MIDlet.
		// Bottom-right skips the ad and ends it.
		tap(5, GameManager.screenHeight - 5);
		waitFor(() -> messages.stream().anyMatch(m -> m.contains("http://ads.example/click")));
		assertFalse(ended(midlet));

		tap(GameManager.screenWidth - 5, GameManager.screenHeight - 5);
		waitFor(() -> ended(midlet));

		// In the second format, a render type other than image or text leaves only the click URL.
		AdData other = new AdData("{\"render\":{\"type\":\"video\",\"data\":\"v.mp4\"},\"action\":{\"data\":\"http://ads.example/go\"},\"notify\":\"http://ads.example/n\"}", AdData.PARSE_TYPE_VSERV);
		assertEquals("http://ads.example/go", field(other, "clickUrl"));
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		GameMIDlet midlet = startToMenu();
		ViewMenu menu = (ViewMenu) GameManager.currentView;
		tap(menu.more.x + 5, menu.more.y + 5);
		tap(menu.feedback.x + 5, menu.feedback.y + 5);
		waitFor(() -> midlet.display.getCurrent() instanceof Form);
		((TextField) ((Form) midlet.display.getCurrent()).get(0)).setString("fish & chips + tea");
		answer("Send");
		// The text carries & and +, which arrive intact only if the feedback request encodes them.
		waitFor(() -> server.feedback.contains("fish & chips + tea"));
		waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
		menu.onBackKey();
	}
}
