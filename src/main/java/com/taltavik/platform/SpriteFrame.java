/*
 * Parses a ".sprites" text descriptor that sits beside a ".png" sheet and cuts one bitmap from the
 * sheet for each "<spr" entry. Each frame keeps its offset (fx, fy) and full frame size (width,
 * height), unscaled, next to the cropped bitmap. The other methods build new arrays from parsed
 * frames, either reordered or mirrored with offsets recomputed.
 */
package com.taltavik.platform;

public class SpriteFrame {

	public Bitmap bitmap;
	public int fx, fy;
	public int width, height;

    public static final SpriteFrame[] extractSpriteFrames(String filePath) {
    	// The descriptor is scanned with indexOf and substring rather than a parser, so its layout
    	// must match what the loops below expect.
    	String xml = LoadResources.loadFileAsString(filePath + ".sprites");

		//Get number of sprites first
		int index = 0;
		int c = 0;
		// The count sizes the frame array. The search begins at position 1 and then moves one past
		// each match.
		while ((index = xml.indexOf("<spr", index + 1)) != -1) {
			c++;
		}

		//Read the scale of the sprites..
		index = xml.indexOf("scale=\"");
		// Scale is a percentage applied only to the crop rectangle; it defaults to 100 when the
		// descriptor has no scale attribute.
		int scale = 100;
		if (index != -1) {
			// Skips the seven characters of scale=" to reach the number; the closing quote is
			// looked for from the second digit on.
			int a = index + 7;
			int b = xml.indexOf("\"", a + 1);
			scale = Integer.parseInt(xml.substring(a, b));
		}


		int x, y, width , height;
		int a, b;
		SpriteFrame[] frames = new SpriteFrame[c];
		Bitmap bmp = new Bitmap(filePath + ".png");
		int startIndex = 0;
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new SpriteFrame();

			a = xml.indexOf("<spr", startIndex);

			// Each attribute is looked for after the previous value's closing quote, so an entry
			// must list x, y, w, h, fx, fy, fw, fh in that order.
			a = xml.indexOf("x=\"", a) + 3;
			b = xml.indexOf("\"", a);
			x = Integer.parseInt(xml.substring(a, b));

			a = xml.indexOf("y=\"", b) + 3;
			b = xml.indexOf("\"", a);
			y = Integer.parseInt(xml.substring(a, b));

			a = xml.indexOf("w=\"", b) + 3;
			b = xml.indexOf("\"", a);
			width = Integer.parseInt(xml.substring(a, b));

			a = xml.indexOf("h=\"", b) + 3;
			b = xml.indexOf("\"", a);
			height = Integer.parseInt(xml.substring(a, b));

			// Offsets and frame size are stored without scaling, unlike the crop rectangle.
			a = xml.indexOf("fx=\"", b) + 4;
			b = xml.indexOf("\"", a);
			frames[i].fx = Integer.parseInt(xml.substring(a, b));

			a = xml.indexOf("fy=\"", b) + 4;
			b = xml.indexOf("\"", a);
			frames[i].fy = Integer.parseInt(xml.substring(a, b));

			a = xml.indexOf("fw=\"", b) + 4;
			b = xml.indexOf("\"", a);
			frames[i].width = Integer.parseInt(xml.substring(a, b));

			a = xml.indexOf("fh=\"", b) + 4;
			b = xml.indexOf("\"", a);
			frames[i].height = Integer.parseInt(xml.substring(a, b));

			// With scale 50, x=40, y=0, w=64 and h=32 crop the region at 20, 0 with size 32 by 16.
			frames[i].bitmap = Bitmap.getImageRegion(bmp, x * scale / 100, y * scale / 100, width * scale / 100, height * scale / 100);
			// The next "<spr" search starts after this entry's last attribute.
			startIndex = b;
		}
		return frames;
    }

	public static final SpriteFrame[] extractReverseSpriteFrames(String filePath) {
		SpriteFrame[] frames = extractSpriteFrames(filePath);
		SpriteFrame[] reverseFrames = new SpriteFrame[frames.length];

		for (int i = 0; i < frames.length; i++) {
			// The reversed array holds the same frame objects, not copies, so changing one frame
			// shows in both arrays.
			reverseFrames[i] = frames[frames.length - 1 - i];
		}
		return reverseFrames;
	}

	public static SpriteFrame[] flipSpriteHorizontally(SpriteFrame[] frames) {
		SpriteFrame[] returnFrames = new SpriteFrame[frames.length];

		for(int i = 0; i < frames.length; i++) {
			returnFrames[i] = new SpriteFrame();
			returnFrames[i].bitmap = Bitmap.flipBitmapHorizontal(frames[i].bitmap);
			// Mirrors the offset inside the full frame. With width 64, fx 10 and a 30-pixel
			// bitmap, the new fx is 64 - 40 = 24.
			returnFrames[i].fx = frames[i].width - (frames[i].fx + frames[i].bitmap.getWidth());
			returnFrames[i].fy = frames[i].fy;
			returnFrames[i].width = frames[i].width;
			returnFrames[i].height = frames[i].height;
		}
		return returnFrames;
	}

	public static SpriteFrame[] flipSpriteVertically(SpriteFrame[] frames) {
		SpriteFrame[] returnFrames = new SpriteFrame[frames.length];

		for(int i = 0; i < frames.length; i++) {
			returnFrames[i] = new SpriteFrame();
			returnFrames[i].bitmap = Bitmap.flipBitmapVertical(frames[i].bitmap);
			returnFrames[i].fx = frames[i].fx;
			// Same mirroring on the vertical axis, using the bitmap's height against the frame
			// height.
			returnFrames[i].fy = frames[i].height - (frames[i].fy + frames[i].bitmap.getHeight());
			returnFrames[i].width = frames[i].width;
			returnFrames[i].height = frames[i].height;
		}
		return returnFrames;
	}
}
