/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator lacks: rendering calls draw
 * nothing; a bound target must be released before the next bind; Transform keeps a real matrix.
 */
package javax.microedition.m3g;

public class Graphics3D {

	private static Graphics3D instance;

	public static Graphics3D getInstance() {
		if (instance == null) instance = new Graphics3D();
		return instance;
	}

	private boolean bound;

	public void bindTarget(Object target, boolean depthBuffer, int hints) {
		if (bound) throw new IllegalStateException("a target is already bound");
		bound = true;
	}

	public void releaseTarget() {
		bound = false;
	}

	public void setViewport(int x, int y, int width, int height) {
	}

	public void setCamera(Camera camera, Transform transform) {
	}

	public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
	}
}
