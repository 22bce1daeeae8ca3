/*
 * One glyph bitmap with its advance fx and vertical offset fy, as GameFont uses them.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap;

class FontSprite {

    Bitmap bitmap;

    int fx, fy;
}
