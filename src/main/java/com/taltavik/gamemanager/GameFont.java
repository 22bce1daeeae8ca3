/*
 * Bitmap font loaded from two files: path.sprites lists glyph rectangles and metrics, and path.png
 * holds the sheet they are cut from. The constructor parses the list into a map from one-character
 * strings to FontSprite. drawString and stringWidth walk a string through that map, advancing by
 * each glyph's fx. Characters without a stored glyph advance by spaceWidth and draw nothing.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.LoadResources;

import javax.microedition.lcdui.Graphics;

public class GameFont {

    private DictionaryKeyValue myFonts;

    private int spaceWidth, fontHeight, referenceCharOffsetY;

    public GameFont(String fontPath) {
        try {
            myFonts = new DictionaryKeyValue();            
            String buffer = LoadResources.loadFileAsString(fontPath + ".sprites");
            int n = 0, i = 0, startLoc, endLoc;
            String sprName;
            int x, y, fx, fy, w, h;

            // Counts the sprite entries so the loop below knows how many to parse.
            while ((i = buffer.indexOf("<spr", i + 1)) != -1) {
                n++;
            }

            Bitmap srcBitmap = new Bitmap(fontPath + ".png");

            startLoc = endLoc = 0;
            for (i = 0; i < n; i++) {
                // 11 is the length of the literal <spr name=" so startLoc lands on the name's
                // first character.
                startLoc = buffer.indexOf("<spr name=\"", endLoc) + 11;
                // Searching backward from the x= attribute for the last quote, rather than forward
                // for the next one, lets a name contain quote characters.
                endLoc = buffer.lastIndexOf('\"', buffer.indexOf("x=", startLoc));

                sprName = buffer.substring(startLoc, endLoc);
                if (sprName.equals("")) {
                    // An empty name stands for the double quote character
                    sprName = "\"";
                } else if (sprName.equals(" ")) {
                    // A space entry is skipped entirely; spaces are later drawn as gaps of
                    // spaceWidth.
                    continue;
                }

                // Each search starts from the previous attribute, so attributes must appear in the
                // order x, y, w, h, fx, fy. The last endLoc then becomes the start of the next
                // entry's name search.
                startLoc = buffer.indexOf("x=\"", startLoc) + 3;
                endLoc = buffer.indexOf("\"", startLoc);
                x = Integer.parseInt(buffer.substring(startLoc, endLoc));

                startLoc = buffer.indexOf("y=\"", startLoc) + 3;
                endLoc = buffer.indexOf("\"", startLoc);
                y = Integer.parseInt(buffer.substring(startLoc, endLoc));

                startLoc = buffer.indexOf("w=\"", startLoc) + 3;
                endLoc = buffer.indexOf("\"", startLoc);
                w = Integer.parseInt(buffer.substring(startLoc, endLoc));

                startLoc = buffer.indexOf("h=\"", startLoc) + 3;
                endLoc = buffer.indexOf("\"", startLoc);
                h = Integer.parseInt(buffer.substring(startLoc, endLoc));

                startLoc = buffer.indexOf("fx=\"", startLoc) + 4;
                endLoc = buffer.indexOf("\"", startLoc);
                fx = Integer.parseInt(buffer.substring(startLoc, endLoc));

                startLoc = buffer.indexOf("fy=\"", startLoc) + 4;
                endLoc = buffer.indexOf("\"", startLoc);
                fy = Integer.parseInt(buffer.substring(startLoc, endLoc));
                // Zero-sized glyphs are not stored, so those characters are treated like missing
                // ones.
                if (w != 0 && h != 0) {
                    FontSprite tempSpr = new FontSprite();

                    tempSpr.bitmap =
                            Bitmap.getImageRegion(srcBitmap, x, y, w, h);

                    tempSpr.fx = fx;
                    tempSpr.fy = fy;
                    myFonts.put(sprName, tempSpr);
                }
            }
        } catch (Exception e) {
            Debug.print("Error In MyFont " + e);
        }

        // The B glyph supplies the metrics: its width is the gap for missing characters, its
        // height is the line height and its fy is the vertical reference. The font file must
        // therefore contain B.
        spaceWidth = ((FontSprite) myFonts.get("B")).bitmap.getWidth();
        fontHeight = ((FontSprite) myFonts.get("B")).bitmap.getHeight();
        referenceCharOffsetY = ((FontSprite) myFonts.get("B")).fy;
    }

    /**
     * Entries are null for characters with no glyph.
     */
    public FontSprite[] getFontString(final String str) {
        FontSprite[] sprites = new FontSprite[str.length()];
        for (int i = 0; i < str.length(); i++) {
            sprites[i] = (FontSprite) myFonts.get(String.valueOf(str.charAt(i)));
        }
        return sprites;
    }

    /**
     * Matches drawString's advance. Example: A with fx 7, B with fx 8 and an unknown ? with
     * spaceWidth 9 give 24.
     */
    public int stringWidth(final String str) {
        int sw = 0;
        for (int i = 0; i < str.length(); i++) {
            FontSprite tempFont = (FontSprite) myFonts.get(String.valueOf(str.charAt(i)));
            if (tempFont == null) {
                sw += spaceWidth;
            } else {
                sw += tempFont.fx;
            }
        }
        return sw;
    }

    public int stringHeight() {
        return fontHeight;
    }

    public void drawString(String str, Graphics target, int x, int y) {

        FontSprite[] msgFont = getFontString(str);

        int space = 0;

        for (int j = 0; j < msgFont.length; j++) {
            if (msgFont[j] == null) {
                space += spaceWidth;
            } else {
                // Offsetting by fy minus the B glyph's fy aligns glyphs to B: with B at fy 4 and g
                // at fy 6, g is drawn 2 pixels below y.
                Bitmap.drawBitmap(target, msgFont[j].bitmap, x + space, y + msgFont[j].fy - referenceCharOffsetY);
                space += msgFont[j].fx;
            }
        }
    }
}
