/*
 * Builds a textured polygon for the 3D graphics API. Vertex and UV vectors are packed into short
 * arrays. The strip data is then expanded into plain triangles. Drawing passes these arrays, the
 * position and the bitmap to the platform's textured-polygon call.
 */
package com.taltavik.gamemanager;

import at.emini.physics2D.util.FXVector;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;

import javax.microedition.m3g.Graphics3D;

class Polygon
{
	public Bitmap bitmap;
	public DictionaryKeyValue attributes;
	public float[] position;
	public float[] dimensions;
	public short[] vertices;
	public int[] strips;
	public short[] uvs;

	private static short[] getShortArray(int[] inInt)
	{
		short[] inShort = new short[inInt.length];
		for (int i = 0; i < 100; i++)
		{ inShort[i] = (short) inInt[i]; }
		return inShort;
	}

	public Polygon(float[] position, float[] dimensions, 
				Vector3[] vertices, int[] strips, FXVector[] uvs,
				Bitmap bitmap, DictionaryKeyValue attributes)
	{
		this.position = position;
		this.dimensions = dimensions;

		// Packs each vertex as x, y, z in turn, truncated to short, so n vertices fill 3n slots.
		short[] shortVerts = new short[vertices.length * 3];
		int j = 0;
		for (int i = 0; i < vertices.length; i++)
		{
			shortVerts[j++] = (short)vertices[i].x;
			shortVerts[j++] = (short)vertices[i].y;
			shortVerts[j++] = (short)vertices[i].z;
		}
		this.vertices = shortVerts;
		this.strips = strips;

		short[] shortuv = new short[uvs.length * 2];
		j = 0;
		for (int i = 0; i < uvs.length; i++)
		{
			// Scales each UV by 255 before truncating to short; two slots are used per UV.
			shortuv[j++] = (short)(uvs[i].xFX * 255f);
			shortuv[j++] = (short)(uvs[i].yFX * 255f);
		}
		this.uvs = shortuv;

		// The returned list holds the triangle vertices, the UVs and the index array at 0, 1 and
		// 2, which replace the strip data.
		ArrayList trianglesAL = Utility3D.getTrianglesFromStrip(this.vertices, this.uvs, this.strips);

		this.vertices = (short[]) trianglesAL.elementAt(0);
		this.uvs = (short[]) trianglesAL.elementAt(1);
		this.strips = (int[]) trianglesAL.elementAt(2);

		this.bitmap = bitmap;
		this.attributes = attributes;
	}

	public void draw(Graphics3D g3d, int offX, int offY, int offZ)
	{
		// Draws at the stored position, with both scale arguments set to 1.
		Bitmap.drawTexturedPolygon(g3d, vertices, uvs, position[0], position[1], position[2], 0, strips, bitmap, 1f, 1f);
	}
}
