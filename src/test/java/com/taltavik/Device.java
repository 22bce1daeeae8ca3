package com.taltavik;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.yourgamename.Game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Runs the real GameMIDlet inside MicroEmulator's Headless in this JVM, on one emulator (and so
 * one memory record store) for the whole test class.
 */
public class Device {

	/**
	 * A polled check that may throw, so a failing read inside a wait ends the test.
	 */
	public interface Condition {
		boolean holds() throws Exception;
	}

	static Common emulator;

	/** The device arguments count only on the first start of a test class. */
	public static GameMIDlet start(String... deviceArgs) throws Exception {
		final GameMIDlet old = GameMIDlet.instance;
		// The emulator is static and built once. The device arguments of later calls are ignored.
		if (emulator == null) {
			Headless headless = new Headless();
			// Headless keeps its Common in a private field; reflection reaches it so initParams
			// can be called directly.
			Field f = Headless.class.getDeclaredField("emulator");
			f.setAccessible(true);
			emulator = (Common) f.get(headless);
			// The system class loader puts the test and the MIDlet on the same statics. Memory RMS
			// keeps saved data across starts in this VM only. JAD properties come from game.jad.
			List<String> args = new ArrayList<>(Arrays.asList("--appclassloader", "system", "--rms", "memory",
					"--propertiesjad", "src/main/jad/game.jad"));
			// The default is a resizable 360x640 device.
			args.addAll(Arrays.asList(deviceArgs.length > 0 ? deviceArgs : new String[]{"--resizableDevice", "360", "640"}));
			args.add("com.taltavik.platform.GameMIDlet");
			emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		}
		// A fresh process would start with these unset.
		GameManager.currentView = null;
		Game.commonFont = null;
		emulator.initMIDlet(true);
		// The instance must differ from old, so the MIDlet found is the new one and not the
		// previous start's.
		waitFor(() -> GameMIDlet.instance != old && GameMIDlet.instance.gameCanvas != null && Game.commonFont != null);
		return GameMIDlet.instance;
	}

	/** Starts the game and waits past the splash for the menu. */
	public static GameMIDlet startToMenu() throws Exception {
		GameMIDlet m = start();
		waitFor(() -> GameManager.currentView instanceof com.taltavik.yourgamename.ViewMenu);
		return m;
	}

	public static boolean ended(GameMIDlet midlet) {
		// A MIDlet counts as ended once the emulator's current MIDlet is a different one.
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	public static void waitFor(Condition c) throws Exception {
		// The default timeout is 10 s, polled every 20 ms.
		waitFor(10000, c);
	}

	public static void waitFor(long ms, Condition c) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Waits for a screen other than the canvas to be shown, then chooses its command by label. */
	public static void answer(String label) throws Exception {
		waitFor(() -> GameMIDlet.instance.display.getCurrent() != GameMIDlet.instance.gameCanvas);
		Displayable d = GameMIDlet.instance.display.getCurrent();
		// Commands and the listener are reached by reflection. Calling the listener directly
		// stands for the user choosing the command.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		for (Object o : (Vector) commands.invoke(d)) {
			Command c = (Command) o;
			if (c.getLabel().equals(label)) {
				((CommandListener) listener.invoke(d)).commandAction(c, d);
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	/** Reads a field the view keeps to itself. */
	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A tap at (x, y), as the device delivers it to the canvas. */
	public static void tap(int x, int y) throws Exception {
		GameMIDlet.instance.gameCanvas.pointerPressed(x, y);
		// The pauses give the game's loop time to handle the press and the release as separate
		// events.
		Thread.sleep(50);
		GameMIDlet.instance.gameCanvas.pointerReleased(x, y);
		Thread.sleep(100);
	}
}
