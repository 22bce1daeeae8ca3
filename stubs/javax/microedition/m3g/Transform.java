/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator lacks: rendering calls draw
 * nothing; Transform keeps a real matrix.
 */
package javax.microedition.m3g;


/**
 * Keeps a real 4x4 row-major matrix, because Utility3D computes with it.
 */
public class Transform {

	private final float[] m = new float[16];

	public Transform() {
		m[0] = m[5] = m[10] = m[15] = 1;
	}

	public void set(float[] matrix) {
		System.arraycopy(matrix, 0, m, 0, 16);
	}

	public void set(Transform transform) {
		set(transform.m);
	}

	public void get(float[] matrix) {
		System.arraycopy(m, 0, matrix, 0, 16);
	}

	public void postMultiply(float[] b) {
		float[] r = new float[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				for (int k = 0; k < 4; k++) {
					r[i * 4 + j] += m[i * 4 + k] * b[k * 4 + j];
				}
			}
		}
		set(r);
	}

	public void postTranslate(float tx, float ty, float tz) {
		postMultiply(new float[]{1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1});
	}

	/**
	 * Rotates by angle degrees about the axis (ax, ay, az), which need not be a unit vector.
	 */
	public void postRotate(float angle, float ax, float ay, float az) {
		float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		if (angle == 0 || len == 0) return;
		ax /= len;
		ay /= len;
		az /= len;
		float c = (float) Math.cos(Math.toRadians(angle));
		float s = (float) Math.sin(Math.toRadians(angle));
		float t = 1 - c;
		postMultiply(new float[]{
				t * ax * ax + c, t * ax * ay - s * az, t * ax * az + s * ay, 0,
				t * ax * ay + s * az, t * ay * ay + c, t * ay * az - s * ax, 0,
				t * ax * az - s * ay, t * ay * az + s * ax, t * az * az + c, 0,
				0, 0, 0, 1});
	}
}
