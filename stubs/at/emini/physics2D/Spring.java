/*
 * Replacement for the Emini physics library (not served), with only the members the game calls.
 * The simulation is handed on to JBox2D. Positions, lengths, forces and torques are in the
 * game's pixel units; World converts them to JBox2D's metres.
 */
package at.emini.physics2D;

import at.emini.physics2D.util.FXVector;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.DistanceJointDef;

/**
 * Keeps the anchors (relative to each body's position) at its length, -1 meaning their distance
 * when it is added; the coefficient is the spring's frequency in Hz, 0 making it rigid.
 */
public class Spring extends Constraint {

	private final float length;
	private float coefficient;

	public Spring(Body bodyA, Body bodyB, FXVector anchorA, FXVector anchorB, float length) {
		super(bodyA, bodyB, anchorA, anchorB);
		this.length = length;
	}

	public void setCoefficientFX(float coefficient) {
		this.coefficient = coefficient;
	}

	void create(org.jbox2d.dynamics.World world) {
		DistanceJointDef def = new DistanceJointDef();
		setUp(def, def.localAnchorA, def.localAnchorB);
		Vec2 a = bodyA.b2.getWorldPoint(def.localAnchorA);
		Vec2 b = bodyB.b2.getWorldPoint(def.localAnchorB);
		def.length = length < 0 ? a.sub(b).length() : length / World.SCALE;
		def.frequencyHz = coefficient;
		b2 = world.createJoint(def);
	}
}
