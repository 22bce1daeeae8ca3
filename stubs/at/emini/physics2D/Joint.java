/*
 * Replacement for the Emini physics library (not served), with only the members the game calls.
 * The simulation is handed on to JBox2D. Positions, lengths, forces and torques are in the
 * game's pixel units; World converts them to JBox2D's metres.
 */
package at.emini.physics2D;

import at.emini.physics2D.util.FXVector;

import org.jbox2d.dynamics.joints.RevoluteJointDef;

/**
 * A pin: the anchors, relative to each body's position, stay together and the bodies turn freely
 * about them; with fixAngle the bodies also keep their relative angle.
 */
public class Joint extends Constraint {

	private final boolean fixAngle;

	public Joint(Body bodyA, Body bodyB, FXVector anchorA, FXVector anchorB, boolean fixAngle) {
		super(bodyA, bodyB, anchorA, anchorB);
		this.fixAngle = fixAngle;
	}

	void create(org.jbox2d.dynamics.World world) {
		RevoluteJointDef def = new RevoluteJointDef();
		setUp(def, def.localAnchorA, def.localAnchorB);
		def.referenceAngle = bodyB.b2.getAngle() - bodyA.b2.getAngle();
		def.enableLimit = fixAngle;
		b2 = world.createJoint(def);
	}
}
