/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator lacks: rendering calls draw
 * nothing; Transform keeps a real matrix.
 */
package javax.microedition.m3g;

public class VertexBuffer {

	public void setPositions(VertexArray positions, float scale, float[] bias) {
	}

	public void setNormals(VertexArray normals) {
	}

	public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
	}
}
