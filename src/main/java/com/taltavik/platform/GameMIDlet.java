/*
 * Starts the game and connects it to the device. On the first startApp it publishes itself as the
 * static instance, looks up the optional IAP, misc and accelerometer providers, and then creates,
 * starts and shows the canvas. The rest of the program reaches the device through instance, and
 * each provider-backed method checks for a null provider. The modal dialogs work in two halves:
 * waitForAnswer parks the calling thread on dialogLock, and commandAction records the chosen
 * command's priority, clears dialog and wakes it. OK-type commands carry priority 1 and
 * cancel-type ones 2, so 1 means yes or the first option.
 */
package com.taltavik.platform;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.accelerometer.AccelerometerProvider;
import com.taltavik.platform.gestures.GestureProvider;
import com.taltavik.platform.iap.IAPProvider;
import com.taltavik.platform.misc.MiscProvider;
import com.taltavik.platform.multitouch.MultitouchProvider;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet and the program's start. It owns the game canvas and the optional device providers.
 * The dialogs block the calling game thread until the player answers, then give the screen back to
 * the canvas; each answer is the priority of the command chosen.
 */
public class GameMIDlet extends MIDlet implements CommandListener {

	/**
	 * Set in startApp. Static code and the tests find the running MIDlet through it.
	 */
	public static GameMIDlet instance;
	/**
	 * A static, so it outlives a MIDlet in the same JVM. startApp resets it on each fresh start.
	 */
	public static boolean iap = false;

	public Display display;
	public Random random;
	public GameCanvas gameCanvas;
	public IAPProvider iapProvider;
	public MyGesture myGesture;
	public boolean isMultitouchEnabled = false;
	public boolean isSecondaryMultitouchEnabled = false;
	public boolean isShowFps = false;

	MiscProvider miscProvider;
	AccelerometerProvider accelerometerProvider;
	/**
	 * dataReceived replaces this array on each reading instead of writing into it, so an array a
	 * caller already holds keeps its values.
	 */
	float[] accelerometerReadings = new float[3];

	/**
	 * Guards dialog and answer. dialog is the screen being waited on and is null when none is
	 * open. answer is the priority of the last command chosen.
	 */
	private final Object dialogLock = new Object();
	private Displayable dialog;
	private Form feedbackForm;
	private int answer;

	/**
	 * Also called on resume, so the canvas is created only once.
	 */
	protected void startApp() {
		// The platform calls startApp again when the MIDlet resumes. A non-null canvas means setup
		// already ran, so the providers and the canvas are not created twice.
		if (gameCanvas != null) {
			return;
		}
		instance = this;
		iap = false;
		display = Display.getDisplay(this);
		random = new Random();
		// Each lookup throws ClassNotFoundException when the device lacks that API. The field then
		// stays null, which the methods below test for.
		try {
			iapProvider = IAPProvider.getProvider();
		} catch (ClassNotFoundException e) {
			Debug.print("No IAP");
		}
		try {
			miscProvider = MiscProvider.getProvider();
		} catch (ClassNotFoundException e) {
			Debug.print("No DeviceControl");
		}
		try {
			accelerometerProvider = AccelerometerProvider.getProvider();
		} catch (ClassNotFoundException e) {
			Debug.print("No Accelerometer");
		}
		gameCanvas = new GameCanvas(this);
		gameCanvas.start();
		display.setCurrent(gameCanvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		if (gameCanvas != null) {
			// Only stops the canvas loop through its running flag. exit follows this with
			// notifyDestroyed to end the MIDlet.
			gameCanvas.running = false;
		}
	}

	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}

	public int getWidth() {
		return gameCanvas.getWidth();
	}

	public int getHeight() {
		return gameCanvas.getHeight();
	}

	public boolean isTouchSupported() {
		return gameCanvas.hasPointerEvents();
	}

	public void showFps() {
		isShowFps = true;
	}

	public void showMessageBox(String title, String message) {
		waitForAnswer(makeAlert(title, message, "OK", null));
	}

	public boolean showYesNoDialog(String title, String message) {
		// Yes is the priority-1 command, so any other answer, including No (priority 2), gives
		// false.
		return waitForAnswer(makeAlert(title, message, "Yes", "No")) == 1;
	}

	/**
	 * Returns 1 for option1 and 2 for option2.
	 */
	public int showOptionsDialog(String title, String message, String option1, String option2) {
		return waitForAnswer(makeAlert(title, message, option1, option2));
	}

	/**
	 * Returns null when the input is cancelled.
	 */
	public String getUserInput(String message) {
		// Limited to 32 characters and starts empty. OK is priority 1, so only OK returns the
		// text.
		TextBox textBox = new TextBox(message, "", 32, TextField.ANY);
		textBox.addCommand(new Command("OK", Command.OK, 1));
		textBox.addCommand(new Command("Cancel", Command.CANCEL, 2));
		return waitForAnswer(textBox) == 1 ? textBox.getString() : null;
	}

	/**
	 * Does not block: Send posts the text to the Feedback-URL property in the background, and Send
	 * or Back gives the screen back to the game.
	 */
	public void showFeedbackForm() {
		// Kept in a field so commandAction can recognise this form. The text field is item 0,
		// which is where commandAction reads it.
		feedbackForm = new Form("Feedback");
		feedbackForm.append(new TextField("Your feedback", "", 500, TextField.ANY));
		feedbackForm.addCommand(new Command("Send", Command.OK, 1));
		feedbackForm.addCommand(new Command("Back", Command.BACK, 2));
		feedbackForm.setCommandListener(this);
		display.setCurrent(feedbackForm);
	}

	public void rateMyApp() {
		// Opens the URL from the MIDlet-Info-URL property only when the player answers Yes.
		if (showYesNoDialog("Rate", "Rate this game?")) {
			PlatformService.openURL(getAppProperty("MIDlet-Info-URL"));
		}
	}

	public void enableGestures() {
		// When the device's gesture API can't be enabled, the MyGesture fallback is used instead.
		if (!GestureProvider.enableGestures()) {
			myGesture = new MyGesture();
		}
	}

	public void disableGestures() {
		// Clears both the device provider and the fallback, so no gesture source stays active.
		if (GestureProvider.provider != null) {
			GestureProvider.provider.disableGestures();
			GestureProvider.provider = null;
		}
		myGesture = null;
	}

	public void enableMultitouch() {
		isMultitouchEnabled = MultitouchProvider.enableMultitouch();
	}

	public void disableMultitouch() {
		if (MultitouchProvider.provider != null) {
			MultitouchProvider.provider.disableMultitouch();
			MultitouchProvider.provider = null;
		}
		isMultitouchEnabled = false;
	}

	public boolean isAccelerometerAvailable() {
		return accelerometerProvider != null;
	}

	public void startAccelerometer() {
		try {
			// Sensor open errors are only logged. The MIDlet keeps running without readings.
			if (accelerometerProvider != null) accelerometerProvider.openAccelerationSensor();
		} catch (Exception e) {
			Debug.print("error:GameMIDlet.startAccelerometer->" + e);
		}
	}

	public void stopAccelerometer() {
		if (accelerometerProvider != null) accelerometerProvider.closeSensor();
	}

	public float[] getAccelerometerReadings() {
		return accelerometerReadings;
	}

	/**
	 * Stores the reading as floats for polling, and passes the full double values and the range on
	 * to the current view, if there is one.
	 */
	public void dataReceived(double x, double y, double z, double minValue, double maxValue) {
		accelerometerReadings = new float[]{(float) x, (float) y, (float) z};
		if (GameManager.currentView != null) {
			GameManager.currentView.accelerometerData(x, y, z, minValue, maxValue);
		}
	}

	public void preventScreenSleep() {
		if (miscProvider != null) miscProvider.preventScreenSleep();
	}

	public void allowScreenSleep() {
		if (miscProvider != null) miscProvider.allowScreenSleep();
	}

	/**
	 * Answers the open dialog, sends or closes the feedback form, and otherwise (the Close of
	 * PlatformService.errorQuit's alert) ends the MIDlet.
	 */
	public void commandAction(Command c, Displayable d) {
		// Matched by identity, so a command from a screen that is no longer the one being waited
		// on falls through to the later branches.
		if (d == dialog) {
			// answer and dialog are both set under the lock before notifyAll. The woken thread
			// therefore sees the new answer once its loop finds dialog changed.
			synchronized (dialogLock) {
				answer = c.getPriority();
				dialog = null;
				dialogLock.notifyAll();
			}
		} else if (d == feedbackForm) {
			// Send has priority 1 and Back has priority 2.
			if (c.getPriority() == 1) {
				// Reads the text now, before the form reference is dropped below.
				final String text = ((TextField) feedbackForm.get(0)).getString();
				// Posts from a new thread so the command callback isn't held up by the network.
				new Thread() {
					public void run() {
						PlatformService.getStringResponseFromServer(getAppProperty("Feedback-URL"), "feedback=" + formEncode(text));
					}
				}.start();
			}
			// Send and Back both close the form and give the screen back to the canvas.
			feedbackForm = null;
			display.setCurrent(gameCanvas);
		} else {
			exit();
		}
	}

	/**
	 * Encodes text as application/x-www-form-urlencoded, the content type the feedback and the
	 * scores are posted as: UTF-8 bytes, with a space as + and other reserved bytes as %XX.
	 */
	public static String formEncode(String text) {
		// For example, "a b/é" encodes to "a+b%2F%C3%A9": é is the two UTF-8 bytes C3 and A9.
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default encoding if UTF-8 is not supported.
			bytes = text.getBytes();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking turns negative bytes into 128 to 255. For example, 0xC3 becomes 195, so b >>
			// 4 is 12 ('C') and b & 15 is 3. Without the mask both digit lookups would go wrong.
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.*".indexOf(b) >= 0) {
				sb.append((char) b);
			} else if (b == ' ') {
				sb.append('+');
			} else {
				sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
			}
		}
		return sb.toString();
	}

	private Alert makeAlert(String title, String message, String yes, String no) {
		Alert alert = new Alert(title, message, null, AlertType.CONFIRMATION);
		// FOREVER keeps the alert up until a command is chosen. Otherwise it would time out with
		// no commandAction and leave the caller waiting.
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(new Command(yes, Command.OK, 1));
		// With no second label, the alert has only the priority-1 command.
		if (no != null) alert.addCommand(new Command(no, Command.CANCEL, 2));
		return alert;
	}

	/**
	 * Must run on a thread other than the one that delivers commandAction, or nothing ever ends
	 * the wait.
	 */
	private int waitForAnswer(Displayable d) {
		synchronized (dialogLock) {
			// dialog is set, and the screen shown, while the lock is held. commandAction needs the
			// same lock, so it can't run before the field names this screen.
			dialog = d;
			d.setCommandListener(this);
			display.setCurrent(d);
			// Loops so that a wakeup that doesn't come from this dialog's command goes back to
			// waiting.
			while (dialog == d) {
				try {
					dialogLock.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early.
					break;
				}
			}
		}
		// Runs outside the lock and restores the canvas for every dialog kind.
		display.setCurrent(gameCanvas);
		return answer;
	}
}
