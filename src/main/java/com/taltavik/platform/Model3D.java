/*
 * Builds an M3G mesh from resources that share one path prefix: vertices.dat, normals.dat,
 * texture.dat and strip.dat, each read through LoadResources. The constructor transforms the
 * vertices to compute dimensions, and makeGeometry then reloads and transforms them again to fill
 * the vertex, normal and texture arrays, the VertexBuffer and a TriangleStripArray. Appearances
 * come from the caller, from the given bitmaps, or from the prefix's texture.png. Each one is
 * textured, uses an all-white material and culls back faces.
 */
package com.taltavik.platform;

import com.taltavik.gamemanager.Utility3D;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class Model3D {
    public VertexBuffer vertexBuffer;
    public IndexBuffer indexBuffer;
    public Appearance[] appearance;
    /**
     * Holds the result of Utility3D.getDimensions on the translated and scaled vertices, computed
     * before the geometry is built.
     */
    public float[] dimensions;
    public VertexArray vertexArray;
    public VertexArray texArray;

    /**
     * modelPath is a prefix: file names are appended directly, so it must carry its own trailing
     * separator. For example, "/car/" gives "/car/vertices.dat".
     */
    public Model3D(String modelPath, Bitmap texture[], Appearance app[], float[] translation, float[] scaling, float[] textureScale, boolean isMutableImage) {
        // A null transform falls back to zero translation and unit scales.
        if (translation == null) translation = Utility3D.getNewVector(0, 0, 0);
        if (scaling == null) scaling = Utility3D.getNewVector(1, 1, 1);
        if (textureScale == null) textureScale = Utility3D.getNewVector(1, 1, 1);

        short[] verts = getVerts(modelPath);
        // translating and scaling model
        verts = Utility3D.translateArrayElements(verts, translation);
        verts = Utility3D.scaleArrayElements(verts, scaling);
        dimensions = Utility3D.getDimensions(verts);
        makeGeometry(modelPath, translation, scaling, textureScale);
        // A caller-supplied appearance array takes priority over textures. With neither, one
        // appearance is made from modelPath + "texture.png".
        if (app != null) appearance = app;
        else if (texture != null) {
            appearance = new Appearance[texture.length];
            for (int i = 0; i < texture.length; i++)
                appearance[i] = makeAppearance(texture[i], isMutableImage);
        } else {
            appearance = new Appearance[1];
            appearance[0] = makeAppearance(new Bitmap(modelPath + "texture.png"), isMutableImage);
        }
    }

    void makeGeometry(String modelPath, float[] translation, float[] scaling, float[] textureScale) {
        short[] verts = getVerts(modelPath);

        // translating and scaling model
        verts = Utility3D.translateArrayElements(verts, translation);
        verts = Utility3D.scaleArrayElements(verts, scaling);

        // make vertex array
        vertexArray = new VertexArray(verts.length / 3, 3, 2);
        vertexArray.set(0, verts.length / 3, verts);

        // get direction of normal for each vertex
        byte[] normals = getNormals(modelPath);
        // make array
        VertexArray normArray = new VertexArray(normals.length / 3, 3, 1);
        normArray.set(0, normals.length / 3, normals); // set array

        // get the texture coordinates
        short[] texCoords = getTexCoordsRev(modelPath);
        // scale
        texCoords = Utility3D.scaleArrayElements(texCoords, textureScale);
        // make texture array
        texArray = new VertexArray(texCoords.length / 2, 2, 2);
        texArray.set(0, texCoords.length / 2, texCoords);

        // make vertex buffer object and set its properties
        vertexBuffer = new VertexBuffer();
        // Positions use scale 2/255 and this per-axis bias of 1/255, so a stored coordinate v
        // becomes v * 2/255 + 1/255. For example, 127 becomes 255/255 = 1.0.
        float[] scale = new float[]{1 / 255.0f, 1 / 255.0f, 1 / 255.0f};
        vertexBuffer.setPositions(vertexArray, 2 / 255.0f, scale);
        vertexBuffer.setNormals(normArray);
        // Texture coordinates are scaled by 1/255 with no bias, so 255 maps to 1.0, and larger
        // values repeat because wrapping is WRAP_REPEAT.
        vertexBuffer.setTexCoords(0, texArray, 1 / 255.0f, null);

        // make indices array
        indexBuffer = new TriangleStripArray(0, getStripLengths(modelPath));
    }

    /**
     * Reversing 'Y' co-ordinates of texture map
     */
    short[] getTexCoordsRev(String modelPath) {
        short[] coords = getTexCoords(modelPath);

        // reverse the "Y" coordinate of each texture map
        for (int i = 1; i < coords.length; i += 2) {
            // Flips every second entry in place: 0 becomes 255 and 200 becomes 55. This inverts
            // the V axis within 0-255 before makeGeometry applies textureScale.
            coords[i] = (short) (255 - coords[i]);
        }

        return coords;
    }

    public short[] getTexCor(String modelPath) {
        return getTexCoordsRev(modelPath);
    }

    Appearance makeAppearance(Bitmap bitmap, boolean isMutableImage) {
        try {
            // set the texture settings
            Image2D im = null;
            if (isMutableImage) {
                // A mutable image is created empty and filled from the bitmap's RGB bytes.
                // Otherwise Image2D is built from the bitmap's image directly.
                im = new Image2D(Image2D.RGB, bitmap.getWidth(), bitmap.getHeight());
                im.set(0, 0, bitmap.getWidth(), bitmap.getHeight(), Bitmap.getRGB_byte(bitmap));
            } else
                im = new Image2D(Image2D.RGB, bitmap.image);
            Texture2D texture = new Texture2D(im);
            // Sampling uses the base level only, with nearest filtering, repeat wrapping and
            // REPLACE blending, so the texel colour replaces the lit colour.
            texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
            texture.setWrapping(Texture2D.WRAP_REPEAT, Texture2D.WRAP_REPEAT);
            texture.setBlending(Texture2D.FUNC_REPLACE);

            // make appearance
            Appearance app = new Appearance();
            app.setTexture(0, texture);
            app.setMaterial(setMatColours());
            PolygonMode polygonMode = new PolygonMode();
            polygonMode.setCulling(PolygonMode.CULL_BACK);
            app.setPolygonMode(polygonMode);
            return app;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns vertices, texture coordinates, strip lengths and normals for a
     * given model
     */
    short[] getVerts(String modelPath) {
        return LoadResources.loadArrayFromFile_returnShort(modelPath + "vertices.dat");
    }

    byte[] getNormals(String modelPath) {
        return LoadResources.loadArrayFromFile_returnByte(modelPath + "normals.dat");
    }

    short[] getTexCoords(String modelPath) {
        return LoadResources.loadArrayFromFile_returnShort(modelPath + "texture.dat");
    }

    int[] getStripLengths(String modelPath) {
        return LoadResources.loadArrayFromFile_returnInt(modelPath + "strip.dat");
    }

    /**
     * Makes a material with white ambient, emissive, diffuse and specular colours
     */
    Material setMatColours() {
        Material mat = new Material();
        mat.setColor(Material.AMBIENT, 0xFFFFFFFF);
        mat.setColor(Material.EMISSIVE, 0xFFFFFFFF);
        mat.setColor(Material.DIFFUSE, 0xFFFFFFFF);
        mat.setColor(Material.SPECULAR, 0xFFFFFFFF);
        mat.setShininess(96.07843F);
        return mat;
    }

}
