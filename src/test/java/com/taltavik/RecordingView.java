/*
 * A GameView for tests that writes pointer, swipe and accelerometer input into events as strings
 * and ignores everything else. Tests make it GameManager.currentView and compare events with an
 * expected list, such as "pressed 0 10 20".
 */
package com.taltavik;

import com.taltavik.gamemanager.GameView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Graphics;

/** A screen that writes down the input the game manager hands it. */
public class RecordingView extends GameView {

	/**
	 * Copy-on-write because game threads add entries while the test thread reads the list.
	 */
	public final List<String> events = new CopyOnWriteArrayList<>();

	public void update() {
	}

	public void paint(Graphics g, float extrapolatedFactor) {
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	public void pointerPressed(int id, int x, int y) {
		events.add("pressed " + id + " " + x + " " + y);
	}

	public void pointerReleased(int id, int x, int y) {
		events.add("released " + id + " " + x + " " + y);
	}

	public void pointerDragged(int id, int x, int y) {
		events.add("dragged " + id + " " + x + " " + y);
	}

	public void onBackKey() {
	}

	public void handleSwipe(int keyCode) {
		events.add("swipe " + keyCode);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void deallocate() {
	}

	public void accelerometerData(double x, double y, double z, double minValue, double maxValue) {
		events.add("acceleration " + x + " " + y + " " + z);
	}
}
