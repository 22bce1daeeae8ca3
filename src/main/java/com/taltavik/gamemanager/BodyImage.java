/*
 * Bundles the state needed to draw one image tied to a physics Body: placement (center, corners),
 * appearance (bitmap, opacity, scale, angle, tint, flip, filter), draw order and mesh arrays for
 * vertices, strips and UVs. ToString builds a debug line from these fields.
 */
package com.taltavik.gamemanager;

import at.emini.physics2D.Body;
import at.emini.physics2D.util.FXVector;

public class BodyImage {

    public String ToString() {
        // Reads the name from the body's user data, so body must be non-null and must carry a
        // UserData object.
        return "[name=" + name + "], [opacity=" + opacity + "], [renderOrder=" + renderOrder + "], [scale=" + scale + "], [aspectScale=" + aspectScale + "], [angle=" + angle + "], [body=" + ((UserData)body.getUserData()).name + "], [center=" + center + "corners=" + corners + "], [bitmap=" + bitmap + "], [colorTint=" + colorTint + "], [triangles=" + strips + "uvs=" + uvs + "], [vertices=" + vertices;
    }

    public Body body;

    public FXVector center;

    public FXVector corners[];

    public String name; // Used for Searching an image.

    public Object bitmap; // Image to be drawn.

    public float opacity;

    public float renderOrder;

    public float scale;

    public float aspectScale;

    public float angle;

    public int filter;

    public boolean flip;

    /**
     * This refers to the shared ColorRGBA.White instance, so writing its fields changes White for
     * every user.
     */
    public ColorRGBA colorTint = ColorRGBA.White;

    public short vertices[];

    public int strips[];

    public short uvs[];

    public Object customProperties;
}
