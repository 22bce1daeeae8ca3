/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator lacks: rendering calls draw
 * nothing; Transform keeps a real matrix.
 */
package javax.microedition.m3g;

public class Appearance {

	private final Texture2D[] textures = new Texture2D[2];

	public void setTexture(int index, Texture2D texture) {
		textures[index] = texture;
	}

	public Texture2D getTexture(int index) {
		return textures[index];
	}

	public void setMaterial(Material material) {
	}

	public void setPolygonMode(PolygonMode polygonMode) {
	}

	public void setCompositingMode(CompositingMode compositingMode) {
	}
}
