/*
 * Wraps a MIDP Image and gathers static helpers that load, slice, flip, rotate, scale and blend
 * pictures and draw them, along with wrapped text and outline shapes, on a 2D Graphics; it also
 * draws a bitmap on a textured quad through M3G. Most transforms read pixels into int ARGB arrays
 * and build a new Image, so the source Bitmap is left untouched. The mirrored and rotated draw
 * calls share one static Sprite and re-point it at each bitmap, so those calls must not overlap.
 * The 3D path needs the static plane set before use and rewrites its buffers and texture on every
 * call.
 */
package com.taltavik.platform;

import at.emini.physics2D.util.FXVector;

import com.taltavik.gamemanager.Utility;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.TriangleStripArray;

public class Bitmap
{
	/**
	 * When true, every Bitmap built from a path is multiplied by shadow right after loading, so
	 * shadow must be set first and hold at least as many pixels as the loaded image.
	 */
	public static boolean applyShadow = false;
	public static Bitmap shadow = null;
	
	/**
	 * Holds the vertex, texture, index buffers and appearance that drawTexturedPolygon overwrites
	 * on each call; it must be assigned before any 3D draw.
	 */
	public static Model3D plane;
	
	/**
	 * A 100 by 100 quad at z = 0, given as x,y,z triples, with texture corners 0..255 per axis;
	 * drawBitmap(Graphics3D, ...) maps each bitmap onto it, so at scale 1 it spans 100 units
	 * whatever the image size.
	 */
	public static short[] verts = {0,0,0 , 100,0,0 , 100,100,0 , 0,100,0};
	public static short[] uvs = {0,0 , 255,0 , 255,255 , 0,255 , 0};
	public static int[] triangles = {0,2,1 , 0,3,2};
	
	public Image image;
	public String path;
		
	public Bitmap()
	{
		
	}
	
	/**
	 * Normalises the resource path before loading, so "img/hero" becomes "/img/hero.png". Any load
	 * or shadow failure ends the program through errorQuit instead of throwing.
	 */
	public Bitmap(String path)
	{
		Debug.print("path: "+path);
		if (path.endsWith(".png")==false) path = path+".png";
		if (path.startsWith("/")==false) path = "/"+path;
		this.path = path;
		
		try
		{
			image = Image.createImage(path);
			
			if (applyShadow)
				image = multiplyBitmaps(this, shadow).image;
		}
		catch (Exception e)
		{
			PlatformService.errorQuit("Error:platform:Bitmap:constructor:"+path+":"+e);
		}
	}
		
	public Bitmap(Image image)
	{
		this.image = image;
	}
	
	public int getWidth()
	{
		return image.getWidth();
	}
	
	public int getHeight()
	{
		return image.getHeight();
	}
		
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height)
	{
		image.getRGB(rgbData, offset, scanlength, x, y, width, height);
	}
	
	/**
	 * Builds a Bitmap with no path; processAlpha true keeps the alpha byte of each pixel.
	 */
	private static Bitmap createRGBImage(int[] rgb, int width, int height, boolean processAlpha)
	{
		Bitmap bitmap = new Bitmap();
		bitmap.image = Image.createRGBImage(rgb, width, height, processAlpha);
		return bitmap;
	}
	
	public static void drawBitmap(Graphics target, Bitmap bitmap, int x, int y)
	{
		target.drawImage(bitmap.image, x, y, 0);
	}
	
	/**
	 * Places the frame's trimmed bitmap at its fx, fy offset inside the full frame.
	 */
	public static void drawSprite(Graphics target, SpriteFrame spriteFrame, int x, int y)
	{
			String str = "334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
			if (str.equals("A"))
			{
				return;
			}
			else
			{				
				target.drawImage(spriteFrame.bitmap.image, x+spriteFrame.fx, y+spriteFrame.fy, 0);
			}
	}
	
	public static void drawBitmap(Graphics target, Image image, int x, int y)
	{
		target.drawImage(image, x, y, 0);
	}
	
	/**
	 * Reads the whole image into one array, row after row, using the width as scanlength, so pixel
	 * (px, py) is at index py * width + px.
	 */
	private static int[] getRGB(Bitmap bitmap)
	{
		int[] data = new int[bitmap.getWidth()*bitmap.getHeight()];
		bitmap.image.getRGB(data, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return data;
	}
	
	/**
	 * Packs each pixel as three bytes, red then green then blue, and drops alpha, so 0xFF112233
	 * becomes 0x11, 0x22, 0x33 and the array is 3 * width * height long.
	 */
	public static byte[] getRGB_byte(Bitmap bitmap)
	{
		int[] array = getRGB(bitmap);
		byte[] b = new byte[array.length*3];
		int k = 0;
		for (int i = 0; i < array.length; i++)
		{
			b[k++] = (byte)((array[i] >> 16) & 0xff);
		    b[k++] = (byte)((array[i] >>  8) & 0xff);
		    b[k++] = (byte)((array[i]      ) & 0xff);
		}
		return b;
	}
		
	/**
	 * x1 and y1 are passed to fillRect as its width and height, not as a second corner.
	 */
	public static void fillColor(Graphics g, int x0, int y0, int x1, int y1, int r, int g1, int b1)
	{
		g.setColor(r, g1, b1);
		g.fillRect(x0, y0, x1, y1);
	}
	
	/** color should be RR,GG,BB format **/
	public static void fillColor(Graphics g, int x0, int y0, int x1, int y1, String color)
	{
		// The string is parsed as one base-16 number, so "FF8000" gives 0xFF8000 (orange).
		g.setColor(Integer.parseInt(color, 16));		
		g.fillRect(x0, y0, x1, y1);
	}
	
	public static void drawString(Graphics g, String text, int x, int y, int r, int g1, int b1)
	{
		g.setColor(r, g1, b1);
		g.drawString(text, x, y, 0);
	}
	
	public static int getStringWidth(String text)
	{
		Font font = Font.getDefaultFont();
		return font.stringWidth(text);
	}
	
	/**
	 * Paints a red box as tall as the wrapped text, then draws each line in yellow with an
	 * underline as wide as the trimmed line, and returns the y just below the last line; with 3
	 * lines, font height 20 and y 10 it returns 70.
	 */
	public static int drawMultilineString(Graphics g, String text, int x, int y, int width) {	
		// getMultilineStringHeight wraps with the same bold large system font used below, so the
		// box height matches the drawn lines.
		fillColor(g, x, y, width, getMultilineStringHeight(text, width),190,0,0);
				
		g.setColor(234, 255, 0);
		Font font =Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setFont(font);
		
		ArrayList lines = wrap(text, font, width);	


		for (int i=0;i<lines.size();i++) {
			int liney=y+i * font.getHeight();
			g.drawString((String)lines.elementAt(i), x, liney, 0);
			// Lines keep their trailing space from wrap, so the underline width is measured on the
			// trimmed text.
			g.drawLine(x, liney+font.getHeight(), x+font.stringWidth(((String)lines.elementAt(i)).trim()), liney+font.getHeight());
		}
		
		return y + lines.size() * font.getHeight();
	}

	public static int drawMultilineString(Graphics g, String text, int x, int y, int width, String color) {	
		g.setColor(Integer.parseInt(color, 16));		
		Font font =Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setFont(font);
		
		ArrayList lines = wrap(text, font, width);	


		for (int i=0;i<lines.size();i++) {
			int liney=y+i * font.getHeight();
			g.drawString((String)lines.elementAt(i), x, liney, 0);
			g.drawLine(x, liney+font.getHeight(), x+font.stringWidth(((String)lines.elementAt(i)).trim()), liney+font.getHeight());
		}
		
		return y + lines.size() * font.getHeight();
	}

	
	/**
	 * Same layout as drawMultilineString in white, with no background box and no underlines.
	 */
	public static int drawMultilineString2(Graphics g, String text, int x, int y, int width) 
	{
		g.setColor(255, 255, 255);
		Font font =Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setFont(font);
		
		ArrayList lines = wrap(text, font, width);	


		for (int i=0;i<lines.size();i++) {
			int liney=y+i * font.getHeight();
			g.drawString((String)lines.elementAt(i), x, liney, 0);
		}
		
		return y + lines.size() * font.getHeight();
	}
	
	
	public static int getMultilineStringHeight(String text, int width) 
	{	
		 Font font =Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		 ArrayList lines = wrap(text, font, width);	
		 return lines.size() * font.getHeight();
	}
	
	/**
	 * Greedy word wrap: it moves nextbreak from space to space while the text from current up to
	 * that space still fits in width, then cuts the line after the last space that fitted. For "ab
	 * cd" where only "ab" fits, it emits "ab " (trailing space kept) and then "cd". A null text
	 * gives an empty list.
	 */
	private static ArrayList wrap(String text, Font font, int width) {
		ArrayList result=new ArrayList();		
		if (text==null)
			return result;
		
		boolean more=true;
		int current=0,lastbreak=-1,nextbreak=-1,linewidth=0;
		String str;
		while (more) {
			do
			{
				lastbreak=nextbreak;
				// Reaching the last character ends the outer loop, but the current piece is still
				// added below as the final line.
				if (lastbreak==text.length()-1) {
					more=false;
					break;
				}
				nextbreak=text.indexOf(' ', lastbreak+1);
				if (nextbreak==-1)
					nextbreak=text.length()-1;
				linewidth=font.substringWidth(text, current, nextbreak-current);
			}
			while (linewidth<=width);	
			str=text.substring(current, lastbreak+1);
			result.addElement(str);
			current=lastbreak+1;
		}
		return result;
	}
	
	/**
	 * The result takes bitmap1's size and has bitmap2 drawn over it at the origin; a new mutable
	 * Image starts white, so transparent areas of both inputs come out white and not clear.
	 */
	public static Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2)
	{
		Image resultImage = Image.createImage(bitmap1.getWidth(), bitmap1.getHeight());
		Graphics graphics = resultImage.getGraphics();
		drawBitmap(graphics, bitmap1,0,0);
		drawBitmap(graphics, bitmap2,0,0);
		return new Bitmap(resultImage);
	}
	
	/**
	 * Multiplies colour channels pixel by pixel, so white in bitmap2 keeps bitmap1's colour and
	 * darker values darken it; for example 200 * 128 / 255 gives 100. Pixels are paired by flat
	 * index, so bitmap2 needs at least as many pixels as bitmap1 and the same width to line up.
	 * Alpha always comes from bitmap1.
	 */
	public static Bitmap multiplyBitmaps(Bitmap bitmap1, Bitmap bitmap2)
	{
		int pixel_b1;
		int alpha_b1;
		int red_b1;
		int green_b1;
		int blue_b1;
		
		int pixel_b2;
		int alpha_b2;
		int red_b2;
		int green_b2;
		int blue_b2;
		
		int red_m;
		int green_m;
		int blue_m;
		int alpha_m;
		
		int[] rgb_b1 = getRGB(bitmap1);
		int[] rgb_b2 = getRGB(bitmap2);
		int[] rgb_multiplied = new int[rgb_b1.length];
		
		for (int i = 0; i < rgb_b1.length; i++)
		{
			pixel_b1 = rgb_b1[i];			
			// The arithmetic shift makes alpha negative when it is 128 or more, for example 0x80
			// becomes -128, but shifting it back by 24 in the packing step restores the same top
			// byte.
			alpha_b1 = (pixel_b1 & 0xff000000) >> 24;
			red_b1   = (pixel_b1 & 0x00ff0000) >> 16;
			green_b1 = (pixel_b1 & 0x0000ff00) >> 8;
			blue_b1  =  pixel_b1 & 0x000000ff;
			
			pixel_b2 = rgb_b2[i];			
			alpha_b2 = (pixel_b2 & 0xff000000) >> 24;
			red_b2   = (pixel_b2 & 0x00ff0000) >> 16;
			green_b2 = (pixel_b2 & 0x0000ff00) >> 8;
			blue_b2  =  pixel_b2 & 0x000000ff;
			
			red_m = (red_b1   * red_b2)/255;
			green_m = (green_b1 * green_b2)/255;
			blue_m = (blue_b1  * blue_b2)/255;
			alpha_m = alpha_b1;
			
			// Clipping values.
			red_m = Math.min(Math.max(0, red_m), 255);
			green_m = Math.min(Math.max(0, green_m), 255);
			blue_m = Math.min(Math.max(0, blue_m), 255);
			
			rgb_multiplied[i] = (alpha_m<<24) + (red_m<<16) + (green_m<<8) + blue_m;			
		}
		
		return new Bitmap(Image.createRGBImage(rgb_multiplied, bitmap1.getWidth(), bitmap1.getHeight(), true));
	}
	
	private static final Bitmap loadClippedImage(Bitmap srcBitmap,int originX, int originY,int width, int height) 
	{ 
		return getImageRegion(srcBitmap, originX, originY, width, height);
	}

	/**
	 * Zero offsets return the same Bitmap instance, not a copy.
	 */
	private static final Bitmap loadClippedImage(Bitmap srcBitmap,int originX, int originY) 
	{
		if(originX == 0 && originY == 0) // if zero offsets passed, no need to extract entire image...
			return srcBitmap;	
		
		return getImageRegion(srcBitmap, originX, originY, srcBitmap.getWidth(), srcBitmap.getHeight());
	}
	 
	public static final Bitmap getImageRegion(Bitmap srcBitmap,int x, int y, int width, int height)
	{
		int size = width * height;
		int[] rgb = new int[size];

		// scanlength equals width, so the region's rows are packed tightly into rgb.
		srcBitmap.getRGB(rgb, 0, width, x, y, width, height);
		if (x + width > srcBitmap.getWidth() || y+height > srcBitmap.getHeight())
		{
			Debug.print("Warning: attempting extract using (" + x + "," + y + "," + width + "," + height + ") when image is " + "(" + srcBitmap.getWidth() + "," + srcBitmap.getHeight() + ")");
		}
		 
		return createRGBImage(rgb, width, height, true);
	}
	
	/**
	 * Frames are cut row by row from a grid starting at (sourceX, sourceY), so in a 4-wide grid
	 * the frame at column fx, row fy lands at index fy * 4 + fx.
	 */
	public static final Bitmap[] extractFrames(Bitmap sourceImage, int sourceX, int sourceY, int totalFramesWide, int totalFramesHigh, int frameWidth, int frameHeight)
	{
		Bitmap[] frames = new Bitmap[totalFramesWide*totalFramesHigh];
		
		int frameCount = 0;
		for (int fy = 0; fy < totalFramesHigh; fy++)
		{			
			for (int fx = 0; fx < totalFramesWide; fx++)
			{
				frames[frameCount] = Bitmap.getImageRegion(sourceImage, sourceX + (fx * frameWidth), sourceY + (fy * frameHeight), frameWidth, frameHeight);
				frameCount++;
			}
		}
		
		return frames;
	}
		
	public static final Bitmap[] extractFrames(Bitmap sourceImage, int sourceX, int sourceY, int totalFramesWide, int totalFramesHigh)
	{
		Bitmap[] frames = new Bitmap[totalFramesWide*totalFramesHigh];
		
		int frameCount = 0;
		// Frame size is the whole image size divided by the grid count, with the remainder
		// dropped: a 130 pixel wide sheet split 4 ways gives 32 pixel frames and leaves 2 columns
		// unused.
		int frameWidth = sourceImage.getWidth() / totalFramesWide; 
		int frameHeight = sourceImage.getHeight() / totalFramesHigh;
		
		for (int fy = 0; fy < totalFramesHigh; fy++)
		{
			for (int fx = 0; fx < totalFramesWide; fx++)
			{
				frames[frameCount] = Bitmap.getImageRegion(sourceImage, sourceX + (fx * frameWidth), sourceY + (fy * frameHeight), frameWidth, frameHeight);
				frameCount++;
			}
		}
		
		return frames;
	}
	
	public static final Bitmap[] extractFramesReverse(Bitmap sourceImage, int sourceX, int sourceY, int totalFramesWide, int totalFramesHigh)
	{
		Bitmap[] frames = extractFrames(sourceImage, sourceX, sourceY, totalFramesWide, totalFramesHigh);
		Bitmap[] reverseFrames = new Bitmap[frames.length];
		
		for (int i = 0; i < frames.length; i++)
		{
			// Same frames as extractFrames, with the last one first.
			reverseFrames[i] = frames[frames.length-1-i];
		}
		
		return reverseFrames;
	}
	
	public static Bitmap flipBitmapHorizontal(Bitmap bitmap)
	{
		// The pixels are copied into a new image first, and the mirror transform is applied to
		// that copy.
		Bitmap b = createRGBImage(getRGB(bitmap), bitmap.getWidth(), bitmap.getHeight(), true);
		return new Bitmap(Image.createImage(b.image, 0, 0, b.getWidth(), b.getHeight(), Sprite.TRANS_MIRROR));
	}
		
	public static Bitmap[] flipBitmapHorizontal(Bitmap[] bitmaps)
	{
		Bitmap[] returnFrames = new Bitmap[bitmaps.length];
		
		for (int i = 0; i < bitmaps.length; i++)
		{
			returnFrames[i] = flipBitmapHorizontal(bitmaps[i]);		
		}
		
		return returnFrames;
	}
	
	public static Bitmap flipBitmapVertical(Bitmap bitmap)
	{
		Bitmap b = createRGBImage(getRGB(bitmap), bitmap.getWidth(), bitmap.getHeight(), true);
		// Mirroring and then rotating by 180 degrees gives a top-to-bottom flip.
		return new Bitmap(Image.createImage(b.image, 0, 0, b.getWidth(), b.getHeight(), Sprite.TRANS_MIRROR_ROT180));
	}
	
	public static Bitmap[] flipBitmapVertical(Bitmap[] bitmaps)
	{
		Bitmap[] returnFrames = new Bitmap[bitmaps.length];
		
		for (int i = 0; i < bitmaps.length; i++)
		{
			returnFrames[i] = flipBitmapVertical(bitmaps[i]);		
		}
		
		return returnFrames;
	}
	
	/**
	 * Nearest-neighbour scaling by integer stepping with error terms. Across a row, inOffset moves
	 * by XD each pixel plus one extra whenever XE passes newWidth, so one output row always
	 * advances exactly one source width. For width 10 down to 4 (XD 2, XR 2) it reads source
	 * columns 0, 2, 5 and 7.
	 */
	public static Bitmap scaleBitmap(Bitmap original, int newWidth, int newHeight)
	{
		int[] rawInput = new int[original.getHeight()*original.getWidth()];
		original.getRGB(rawInput, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());
		int[] rawOutput = new int[newWidth*newHeight];
		
		// YD compensates for the x loop by subtracting the width back out
		int YD = (original.getHeight() / newHeight) * original.getWidth() - original.getWidth();
		int YR = original.getHeight() % newHeight;
		int XD = original.getWidth() / newWidth;
		int XR = original.getWidth() % newWidth;
		int outOffset = 0;
		int inOffset = 0;
		
		for (int y = newHeight, YE = 0; y > 0; y--) 
		{
            for (int x = newWidth, XE = 0; x > 0; x--) 
            {
                rawOutput[outOffset++] = rawInput[inOffset];
                inOffset += XD;
                XE += XR;
                if (XE >= newWidth) {
                    XE -= newWidth;
                    inOffset++;
                }
            }
            inOffset += YD;
            YE += YR;
            if (YE >= newHeight) {
                YE -= newHeight;
                inOffset += original.getWidth();
            }
        }
		
		Image image = Image.createRGBImage(rawOutput, newWidth, newHeight, true);
		return new Bitmap(image);
	}
	
	/** angleDegrees can be 90,180 or 270 **/
	public static Bitmap rotateBitmap(Bitmap bitmap, int angleDegrees)
	{
		Bitmap b;
		switch (angleDegrees)
		{
			case 90:
				b = createRGBImage(getRGB(bitmap), bitmap.getWidth(), bitmap.getHeight(), true);
				return new Bitmap(Image.createImage(b.image, 0, 0, b.getWidth(), b.getHeight(), Sprite.TRANS_ROT90));
			
			case 180:
				b = createRGBImage(getRGB(bitmap), bitmap.getWidth(), bitmap.getHeight(), true);
				return new Bitmap(Image.createImage(b.image, 0, 0, b.getWidth(), b.getHeight(), Sprite.TRANS_ROT180));
							
			case 270:	
				b = createRGBImage(getRGB(bitmap), bitmap.getWidth(), bitmap.getHeight(), true);
				return new Bitmap(Image.createImage(b.image, 0, 0, b.getWidth(), b.getHeight(), Sprite.TRANS_ROT270));
		}
		
		Debug.print("INVALID ANGLE !!!!");
		return null;
	}
	
	/**
	 * One Sprite is shared by all mirrored and rotated draws and is given the new image and
	 * transform before each paint.
	 */
	static Sprite sprite;
	public static void drawBitmap(Graphics g, Bitmap bitmap, int x, int y, boolean isFlipHorizontal, int angle)
	{
		if (isFlipHorizontal==false && angle==0)
			g.drawImage(bitmap.image, x, y, 0);
		else
		{
			if (sprite == null)	sprite = new Sprite(bitmap.image);
			// Using the full image size as the frame size keeps the sprite to one frame covering
			// the whole bitmap.
			sprite.setImage(bitmap.image,bitmap.getWidth(),bitmap.getHeight());
			
			if (isFlipHorizontal)
			{
				if (angle==90)
					sprite.setTransform(Sprite.TRANS_ROT90+Sprite.TRANS_MIRROR);
				else if (angle==180)
					sprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
				else if (angle==270)
					sprite.setTransform(Sprite.TRANS_MIRROR_ROT270);
				else
					sprite.setTransform(Sprite.TRANS_MIRROR);
			}
			else
			{
				if (angle==90)
					sprite.setTransform(Sprite.TRANS_ROT90);
				else if (angle==180)
					sprite.setTransform(Sprite.TRANS_ROT180);
				else if (angle==270)
					sprite.setTransform(Sprite.TRANS_ROT270);
			}
			
			// Set after the transform, so (x, y) is the top-left corner of the transformed image.
			sprite.setPosition(x, y);
			sprite.paint(g);
		}
	}
	
	/**
	 * Turns the frame's fx, fy trim offsets to suit the flip or angle before drawing. When
	 * mirrored, the right margin becomes the left one: frame width 40, fx 5 and bitmap width 20
	 * give an x offset of 15.
	 */
	public static void drawSprite(Graphics g, SpriteFrame spriteFrame, int x, int y, boolean isFlipHorizontal, int angle)
	{
		if (isFlipHorizontal)
		{
			drawBitmap(g, spriteFrame.bitmap, x + (spriteFrame.width-(spriteFrame.fx+spriteFrame.bitmap.getWidth())), y + spriteFrame.fy, isFlipHorizontal, angle);
		}
		else
		{
			if (angle==90)
				drawBitmap(g, spriteFrame.bitmap, x + spriteFrame.fy, y + spriteFrame.fx, isFlipHorizontal, angle);
			else if (angle==270)
				drawBitmap(g, spriteFrame.bitmap, x + spriteFrame.fy, y - spriteFrame.fx, isFlipHorizontal, angle);
			else if (angle==180)
				drawBitmap(g, spriteFrame.bitmap, x - spriteFrame.fx, y + spriteFrame.fy, isFlipHorizontal, angle);
			else
				drawBitmap(g, spriteFrame.bitmap, x + spriteFrame.fx, y + spriteFrame.fy, isFlipHorizontal, angle);
		}
	}
	
	public static void drawBitmap(Graphics g, Bitmap bitmap, int x, int y, boolean isFlipHorizontal)
	{
		if (isFlipHorizontal)
		{
			if (sprite == null)	sprite = new Sprite(bitmap.image);
			sprite.setImage(bitmap.image,bitmap.getWidth(),bitmap.getHeight());
			sprite.setTransform(Sprite.TRANS_MIRROR);
			sprite.setPosition(x, y);
			sprite.paint(g);
		}
		else
			g.drawImage(bitmap.image, x, y, 0);
	}
	
	/**
	 * Same offset rule as the angled drawSprite, limited to a horizontal mirror.
	 */
	public static void drawSprite(Graphics g, SpriteFrame spriteFrame, int x, int y, boolean isFlipHorizontal)
	{
		if (isFlipHorizontal)
		{
			drawBitmap(g, spriteFrame.bitmap, x + (spriteFrame.width-(spriteFrame.fx+spriteFrame.bitmap.getWidth())), y + spriteFrame.fy, isFlipHorizontal);
		}
		else
		{
			drawBitmap(g, spriteFrame.bitmap, x + spriteFrame.fx, y + spriteFrame.fy, isFlipHorizontal);
		}
	}
	
	/**
	 * Draws each edge from vertex j to j + 1, then a closing edge from the last vertex back to the
	 * first; the xFX and yFX values are cast straight to pixel coordinates.
	 */
	public static void drawPolygon(Graphics g, FXVector[] shapeVertices, int lineWidth, int shapePointCount, int red, int green, int blue, int alpha)
	{
		if (shapePointCount>0)
		{
			for (int j = 0; j < shapePointCount-1; j++)			
			{		
				g.setColor(red, green, blue);
				g.drawLine((int)shapeVertices[j].xFX, (int)shapeVertices[j].yFX, (int)shapeVertices[j+1].xFX, (int)shapeVertices[j+1].yFX);
			}
			
			g.drawLine((int)shapeVertices[shapePointCount-1].xFX, (int)shapeVertices[shapePointCount-1].yFX, (int)shapeVertices[0].xFX, (int)shapeVertices[0].yFX);
		}
	}
	
	/**
	 * Draws a 2 pixel mark at the centre and a full circle in a square of side 2 * radius centred
	 * on position, so radius 10 at (50, 50) uses the box (40, 40, 20, 20).
	 */
	public static void drawCircle(Graphics g, FXVector position, float radius, int shapePointCount, int shapeType, int red, int green, int blue, int alpha)
	{			
		int width = (int)(radius * 2f);
		int height = (int)(radius * 2f);
		
		g.setColor(red, green, blue);
		// small mark at the centre
		g.drawArc((int)position.xFX-1, (int)position.yFX-1, 2, 2, 0, 360);
		g.setColor(red, green, blue);
		
		g.drawArc((int)position.xFX-width/2,(int)position.yFX-height/2, width,height,0, 360);
	}
	
	/**
	 * Moves, scales or rotates the x,y of each vertex triple into a new array, then loads
	 * positions, uvs, indices and the bitmap texture into plane and renders it. An unchanged
	 * transform reuses the input array, and the copy's z entries stay 0.
	 */
	public static void drawTexturedPolygon(Graphics3D g, short[] vertices, short[] uvs, float x, float y, float AI_Z_Depth_Factor, float rotation, int[] triangles, Bitmap bitmap, float scaleX, float scaleY)
	{
		short[] verts = vertices;
		
		// Identity values skip the copy and use the input array as it is.
		if (x != 0 || y != 0 || rotation != 0 || scaleX!=1.0f || scaleY!=1.0f) // avoding creating of unnecessary copy if possible
		{
			verts = new short[vertices.length];
			int length = vertices.length;
			if (rotation == 0)
			{
				for (int i = 0; i < length; i+=3)
				{
					verts[i] = (short)(vertices[i] * scaleX + x);
					verts[i+1] = (short)(vertices[i+1] * scaleY + y);
				}
			}
			else
			{
				float pX;
				float pY;
				
				for (int i = 0; i < length; i+=3)
				{
					// In the rotated branch the point is moved by (x, y) first and then passed
					// with (x, y) as pivot, along with the angle and scales, to Utility.
					pX = vertices[i] + x;
					pY = vertices[i+1] + y;
					verts[i] = (short)Utility.getRotatedScaledPointX(x, y, pX, pY, rotation, scaleX, scaleY);
					verts[i+1] = (short)Utility.getRotatedScaledPointY(x, y, pX, pY, rotation, scaleX, scaleY);
				}
			}
		}
		
		plane.vertexArray.set(0, verts.length/3, verts);
		plane.texArray.set(0, uvs.length/2, uvs);
        plane.vertexBuffer.setPositions(plane.vertexArray, 1.0f, null);
        // 0.003921569 is about 1 / 255, so uv values 0..255 map to texture coordinates 0..1.
        plane.vertexBuffer.setTexCoords(0, plane.texArray, 0.003921569f, null);
        plane.indexBuffer = new TriangleStripArray(0, triangles);
        // A new Image2D is built from the bitmap on every call, so each draw re-uploads the
        // texture.
        plane.appearance[0].getTexture(0).setImage(new Image2D(Image2D.RGBA, bitmap.image));
        g.render(plane.vertexBuffer, plane.indexBuffer, plane.appearance[0], null);        
	}
	
	/**
	 * Draws the bitmap on the static 100 by 100 quad, moved to (x, y) and then rotated and scaled.
	 */
	public static void drawBitmap(Graphics3D g, Bitmap bitmap, float x, float y, float rotation, float scaleX, float scaleY)
	{	
		drawTexturedPolygon(g, verts, uvs, x, y, 0, rotation,  triangles, bitmap, scaleX ,scaleY);
	}

}
