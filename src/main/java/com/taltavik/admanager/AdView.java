package com.taltavik.admanager;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;

/**
 * Exit ad: asks the ad server at the Ad-Server-URL property for an ad and shows its image or its
 * text, with its click text at the bottom left and its skip text at the bottom right. Click opens
 * clickUrl; skip or the back key ends the MIDlet, and so does getting no ad at all.
 */
public class AdView extends GameView implements Runnable {

	AdData adData;

	/**
	 * The ad is fetched on its own thread, so paint shows "Loading..." until it arrives.
	 */
	public AdView(int id) {
		ID = id;
		new Thread(this).start();
	}

	public void run() {
		String url = GameMIDlet.instance.getAppProperty("Ad-Server-URL");
		// A missing Ad-Server-URL and an empty server answer both end the MIDlet straight away.
		String response = url == null ? null : PlatformService.getStringResponseFromServer(url, null);
		if (response == null) {
			GameMIDlet.instance.exit();
			return;
		}
		AdData ad = new AdData(response, AdData.PARSE_TYPE_RIMOBILE);
		if (ad.imgUrl != null) {
			ad.img = PlatformService.getBitmapResponseFromServer(ad.imgUrl);
		}
		// Assigned last, after the image fetch, so paint and click see either no ad or one whose
		// image fetch has finished.
		adData = ad;
	}

	public void update() {
	}

	public void paint(Graphics g, float extrapolatedFactor) {
		int w = GameManager.screenWidth;
		int h = GameManager.screenHeight;
		Bitmap.fillColor(g, 0, 0, w, h, 0, 0, 0);
		if (adData == null) {
			Bitmap.drawString(g, "Loading...", w / 3, h / 2, 255, 255, 255);
			return;
		}
		if (adData.img != null) {
			// Centred: for example, a 200 px wide image on a 360 px screen starts at x = 80.
			Bitmap.drawBitmap(g, adData.img, w / 2 - adData.img.getWidth() / 2, h / 2 - adData.img.getHeight() / 2);
		} else if (adData.text != null) {
			// Text with no image wraps in the middle 80% of the width, starting a third of the way
			// down.
			Bitmap.drawMultilineString(g, adData.text, w / 10, h / 3, w * 8 / 10);
		}
		Bitmap.drawString(g, adData.clickText, 4, h - 30, 255, 255, 255);
		Bitmap.drawString(g, adData.skipText, w - 4 - Bitmap.getStringWidth(adData.skipText), h - 30, 255, 255, 255);
	}

	void click() {
		// A click before the ad arrives does nothing.
		if (adData != null) PlatformService.openURL(adData.clickUrl);
	}

	void skip() {
		GameMIDlet.instance.exit();
	}

	public void keyPressed(int keyCode) {
		if (keyCode == GameMIDlet.instance.gameCanvas.LEFTSOFT_KEY) click();
		else if (keyCode == GameMIDlet.instance.gameCanvas.RIGHTSOFT_KEY) skip();
	}

	public void keyReleased(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	public void pointerPressed(int id, int x, int y) {
	}

	public void pointerReleased(int id, int x, int y) {
		// Only the bottom 40 px take taps. The left half clicks and the right half skips, matching
		// the texts drawn at h - 30.
		if (y < GameManager.screenHeight - 40) return;
		if (x < GameManager.screenWidth / 2) click();
		else skip();
	}

	public void pointerDragged(int id, int x, int y) {
	}

	public void onBackKey() {
		skip();
	}

	public void handleSwipe(int keyCode) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void deallocate() {
		adData = null;
	}
}
