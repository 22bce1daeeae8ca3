/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator lacks: rendering calls draw
 * nothing; Transform keeps a real matrix.
 */
package javax.microedition.m3g;

public class VertexArray {

	public VertexArray(int numVertices, int numComponents, int componentSize) {
	}

	public void set(int firstVertex, int numVertices, short[] values) {
	}

	public void set(int firstVertex, int numVertices, byte[] values) {
	}
}
