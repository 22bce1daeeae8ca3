/*
 * Replacement for the Emini physics library (not served), with only the members the game calls.
 * The simulation is handed on to JBox2D. Positions, lengths, forces and torques are in the
 * game's pixel units; World converts them to JBox2D's metres.
 */
package at.emini.physics2D;

import at.emini.physics2D.util.FXVector;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;

/** A circle (one corner, its centre) or a convex polygon, with corners relative to its body. */
public class Shape {

	final FXVector[] corners;
	final float radius;
	float mass;
	float elasticity;
	float friction = 0.5f;
	private UserData userData;

	private Shape(FXVector[] corners, float radius) {
		this.corners = corners;
		this.radius = radius;
	}

	public Shape(FXVector[] corners) {
		this(corners, 0);
	}

	public static Shape createCircle(int radius) {
		return new Shape(new FXVector[]{new FXVector()}, radius);
	}

	public FXVector[] getCorners() {
		return corners;
	}

	public float getBoundingRadiusFX() {
		float r = radius;
		for (int i = 0; i < corners.length; i++) {
			r = Math.max(r, (float) Math.sqrt(corners[i].xFX * corners[i].xFX + corners[i].yFX * corners[i].yFX));
		}
		return r;
	}

	/** The mass of the body this shape makes up; 0 leaves JBox2D's density of 1. */
	public void setMassFX(float mass) {
		this.mass = mass;
	}

	public void setElasticityFX(float elasticity) {
		this.elasticity = elasticity;
	}

	public void setFrictionFX(float friction) {
		this.friction = friction;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public UserData getUserData() {
		return userData;
	}

	org.jbox2d.collision.shapes.Shape toBox2D() {
		if (radius > 0) {
			CircleShape circle = new CircleShape();
			circle.m_radius = radius / World.SCALE;
			circle.m_p.set(corners[0].xFX / World.SCALE, corners[0].yFX / World.SCALE);
			return circle;
		}
		Vec2[] v = new Vec2[corners.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = new Vec2(corners[i].xFX / World.SCALE, corners[i].yFX / World.SCALE);
		}
		PolygonShape polygon = new PolygonShape();
		polygon.set(v, v.length);
		return polygon;
	}
}
