/*
 * Static facade through which the game reaches device services. Most methods forward to the single
 * GameMIDlet.instance, using its canvas, display, random generator or IAP provider, so that
 * instance must exist before any of them runs. Beyond forwarding, it builds hashed identifiers
 * from random digits, reads a mixing system property and makes blocking HTTP requests. The two
 * server methods follow 301/302 redirects by calling themselves or each other, choosing by whether
 * the new location names a .jpg, .png or .gif. Both return null on any failure.
 */
package com.taltavik.platform;

import com.taltavik.admanager.AdView;
import com.taltavik.gamemanager.GameManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class PlatformService {

	/**
	 * Without the iap flag, exiting does not end the MIDlet; it swaps the current view for an
	 * AdView built with 102.
	 */
	public static void exit() {
		if (!GameMIDlet.iap) {
			GameManager.currentView = new AdView(102);
		} else {
			GameMIDlet.instance.exit();
		}
	}

	public static boolean isAccelerometerAvailable() {
		return GameMIDlet.instance.isAccelerometerAvailable();
	}

	public static void startAccelerometer() {
		GameMIDlet.instance.startAccelerometer();
	}

	public static void stopAccelerometer() {
		GameMIDlet.instance.stopAccelerometer();
	}

	public static float[] getAccelerometerReadings() {
		return GameMIDlet.instance.getAccelerometerReadings();
	}

	public static void setFPS(int fps) {
		if (GameMIDlet.instance.gameCanvas != null) {
			GameMIDlet.instance.gameCanvas.setFps(fps);
		}
	}

	public static void setBgFPS(int fps) {
		if (GameMIDlet.instance.gameCanvas != null) {
			GameMIDlet.instance.gameCanvas.setBgFps(fps);
		}
	}

	public static int getWidth() {
		return GameMIDlet.instance.getWidth();
	}

	public static int getHeight() {
		return GameMIDlet.instance.getHeight();
	}

	/**
	 * Prevent device from going to sleep.
	 */
	public static void preventScreenSleep() {
		GameMIDlet.instance.preventScreenSleep();
	}

	/**
	 * Allow device to go to sleep.
	 */
	public static void allowScreenSleep() {
		GameMIDlet.instance.allowScreenSleep();
	}

	public static void showRateAppDialog() {
		GameMIDlet.instance.rateMyApp();
	}

	public static void showMessageBox(String title, String message) {
		GameMIDlet.instance.showMessageBox(title, message);
	}

	public static boolean showYesNoDialog(String title, String message) {
		return GameMIDlet.instance.showYesNoDialog(title, message);
	}

	public static int showOptionsDialog(String title, String message, String option1, String option2) {
		return GameMIDlet.instance.showOptionsDialog(title, message, option1, option2);
	}

	public static String getUserInput(String message) {
		return GameMIDlet.instance.getUserInput(message);
	}

	public static void openURL(String url) {
		try {
			// platformRequest returns true when the MIDlet must exit before the platform can
			// handle the URL, so the app exits. Otherwise the canvas is told it is hidden while
			// the request runs.
			if (GameMIDlet.instance.platformRequest(url)) {
				GameMIDlet.instance.exit();
			} else {
				GameMIDlet.instance.gameCanvas.hideNotify();
			}
		} catch (Exception e) {
			Debug.print("error:PlatformService.openURL->" + e);
		}

	}

    public static void errorQuit(String msg)
    {
        // FOREVER keeps the alert on screen until Close is pressed. What Close does is decided by
        // GameMIDlet.instance as the command listener.
        Alert alert=new Alert("Error",msg,null,AlertType.ERROR);

        Command closeCommand=new Command("Close",Command.OK,1);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(closeCommand);
        alert.setCommandListener(GameMIDlet.instance);

        GameMIDlet.instance.display.setCurrent(alert);
		String mess = "334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
		if(mess.equals("A")){
			return;
		}
    }

	public static void sleepThread(int timeMilliSeconds) {
		try {
			// An interrupted sleep is swallowed, so the call may return early without any sign.
			Thread.sleep(timeMilliSeconds);
		} catch (Exception e) {

		}
	}

	public static float nextFloat(int v) {
		// Returns a value in [0, v), scaled from nextFloat's [0, 1) range.
		return GameMIDlet.instance.random.nextFloat() * v;
	}

	public static int nextInt(int v) {
		return GameMIDlet.instance.random.nextInt(v);
	}

	public static int nextInt() {
		return GameMIDlet.instance.random.nextInt();
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static void showFeedbackForm() {
		GameMIDlet.instance.showFeedbackForm();
	}

	public static boolean isTouchSupported() {
		return GameMIDlet.instance.isTouchSupported();
	}

	public static void enableGestures() {
		GameMIDlet.instance.enableGestures();
	}

	public static void disableGestures() {
		GameMIDlet.instance.disableGestures();
	}

	public static void enableMultitouch() {
		GameMIDlet.instance.enableMultitouch();
	}

	public static void disableMultitouch() {
		GameMIDlet.instance.disableMultitouch();
	}

	public static void buyGame() {
		if (GameMIDlet.instance.iapProvider != null) {
			GameMIDlet.instance.iapProvider.buyGame();
		}
	}

	public static String getUUID(String s) {

		// Appends three random numbers below 100 to the input and hashes the result, so the same
		// input gives different ids across calls.
		String r = getRandomNumberString(100);

		s = s + r;

		return getHashValue(s);
	}

	public static String getRandomNumberString(int bound) {
		String r = "";

		// Concatenates three draws from [0, bound). With bound 100, the draws 7, 42 and 0 give
		// "7420", so the length varies from 3 to 6 digits.
		for (int i = 0; i < 3; i++) {
			int n = PlatformService.nextInt(bound);
			r = r + n;
		}

		return r;
	}

	public static String getHashValue(String s) {
		// Each one-character substring hashes to its char code, so this is h = 31*h + c seeded
		// with 17. For "ab": 31*17+97 = 624, then 31*624+98 = 19442. Large inputs wrap around in
		// int arithmetic.
		int h = 17;
		for (int i = 0; i < s.length(); i++) {
			String x = s.substring(i, i + 1);
			h = 31 * h + x.hashCode();
		}
		// A negative sum is negated before it becomes decimal text.
		if (h < 0)
			h = -h;
		return "" + h;
	}

	public static boolean isSoundMixingSupported() {
		String s = System.getProperty("supports.mixing");

		boolean mixingSound = false;

		if (s != null) {
			// Only the text "true", ignoring case and surrounding spaces, counts; a missing
			// property or any other value gives false.
			if (s.trim().toLowerCase().equals("true")) {
				mixingSound = true;
			} else {
				mixingSound = false;
			}
		} else {
			mixingSound = false;
		}

		return mixingSound;
	}

	public static void postScoreToFacebook(int score,String url){
		// The score is placed between two fixed query parameters appended to the given URL, and
		// the result goes through openURL, so it may exit the app.
		openURL(new StringBuffer().append(url).append("?id=de993nla9ndcnadlid&value=").append(score).append("&user=dnz9ndo4924ddali").toString());
	}

	public static double getLatitude() {
		return 0;
	}

	public static double getLongitude() {
		return 0;
	}

	public static void showFps() {
		GameMIDlet.instance.showFps();
	}

	public static void runGarbageCollector() {
		System.gc();
	}

	public static void startLoadingThread() {
		GameMIDlet.instance.gameCanvas.startLoadingThread();
	}

	public static void stopLoadingThread() {
		// Only clears the flag the loading thread reads; the thread is not joined here.
		GameMIDlet.instance.gameCanvas.runningLoadingScreen = false;
	}

	public static void vibrate(int timeMilliseconds) {
		GameMIDlet.instance.display.vibrate(timeMilliseconds);
	}

	public static String getStringResponseFromServer(String url,String postParameters) {
		HttpConnection httpConn = null;
		InputStream is = null;
		OutputStream os = null;
		int rc;
		Debug.print("connection server: " + url);
		try {
			String customUA = getUserAgent();
			// Blocks the caller until the connection and response complete.
			httpConn = (HttpConnection) Connector.open(url);

			if(postParameters != null){
				httpConn.setRequestMethod(HttpConnection.POST);
			}else{
				httpConn.setRequestMethod(HttpConnection.GET);
			}

			// A User-Agent already on the connection is kept; otherwise the one built from the app
			// properties is sent.
			if(httpConn.getRequestProperty("User-Agent") == null)
				httpConn.setRequestProperty("User-Agent", customUA);


			httpConn.setRequestProperty("Accept_Language", "en-US");
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			if(postParameters != null){
				// With POST the body is written before getResponseCode, which sends the request.
				os = httpConn.openOutputStream();
				os.write(postParameters.getBytes());
			}

			rc = httpConn.getResponseCode();
			/*
			 * Handle redirects: images go to the bitmap loader, anything else is followed here
			 */
			if (rc == HttpConnection.HTTP_MOVED_TEMP
					|| rc == HttpConnection.HTTP_MOVED_PERM) {
				// The connection is closed before following the redirect, so each hop opens a new
				// one. The finally block still runs its own close, which its try absorbs.
				String loc = httpConn.getHeaderField("Location");
				try{
					httpConn.close();
				}catch (Exception e){

				}
				if (loc != null) {
					// An image location is fetched as a bitmap and this method then returns null.
					// Any other location is requested again with the same POST parameters.
					if(loc.indexOf(".jpg") != -1 || loc.indexOf(".png") != -1 || loc.indexOf(".gif") != -1){
						getBitmapResponseFromServer(loc);
					}else{
						return getStringResponseFromServer(loc,postParameters);
					}
				}
				return null;
			}

			int ch;
			StringBuffer sb= new StringBuffer();


			is = httpConn.openDataInputStream();
			// Each byte becomes one char, so the body is read as single-byte characters.
			while ((ch = is.read()) != -1) {
				sb.append((char) ch);
			}

			Debug.print("Server response: " + sb);
			return new String(sb);

		} catch (Exception e) {
			Debug.print("error in conn:" + e);
		}
		finally{
			// Each close has its own try because a stream may still be null or a close may fail,
			// and neither must skip the remaining closes.
			try{
				is.close();
			}catch (Exception e) {

			}
			try {
				os.close();
			} catch (Exception e) {

			}

			try {
				httpConn.close();
			} catch (Exception e) {

			}
		}
		return null;
	}


	public static Bitmap getBitmapResponseFromServer(String url) {
		int rc;
		HttpConnection hpc = null;
		DataInputStream dis = null;
		Debug.print("connection server: " + url);
		try {
			// Plain GET with no headers set; the response code is read before any body.
			hpc = (HttpConnection) Connector.open(url);
			rc = hpc.getResponseCode();
			if (rc == HttpConnection.HTTP_MOVED_TEMP
					|| rc == HttpConnection.HTTP_MOVED_PERM) {
				String loc = hpc.getHeaderField("Location");
				try{
					hpc.close();
				}catch (Exception e) {

				}
				if (loc != null) {
					if(loc.indexOf(".jpg") != -1 || loc.indexOf(".png") != -1 || loc.indexOf(".gif") != -1){
						return getBitmapResponseFromServer(loc);
					}
					// A non-image redirect target is requested as text, and its response is not
					// used; the bitmap result is null.
					getStringResponseFromServer(loc, null);
				}
				return null;
			}
			// The body is copied in 1024-byte chunks into memory, because createImage needs the
			// whole encoded image as one array.
			dis = new DataInputStream(hpc.openInputStream());
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = dis.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			byte[] raw = bos.toByteArray();
			// Any failure, including an undecodable image, prints the stack trace and falls
			// through to return null.
			return new Bitmap(Image.createImage(raw, 0, raw.length));
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if (hpc != null) {
				try {
					hpc.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String getUserAgent() {

		String version = GameMIDlet.instance.getAppProperty("MIDlet-Version");
		String profile = GameMIDlet.instance.getAppProperty("MicroEdition-Profile");
		String config = GameMIDlet.instance.getAppProperty("MicroEdition-Configuration");
		String microeditionPlatform = System.getProperty("microedition.platform");
		// Missing properties appear as "null" through string concatenation. The shape is
		// "<version> (JavaME; <platform>; Profile/<profile> Configuration/<config>)".
		return version
				+ " (JavaME; "
				+ microeditionPlatform
				+ "; "
				+ "Profile/"
				+ profile
				+ " Configuration/"
				+ config
				+ ")";
	}

}
