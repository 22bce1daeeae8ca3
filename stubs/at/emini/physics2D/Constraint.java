/*
 * Replacement for the Emini physics library (not served), with only the members the game calls.
 * The simulation is handed on to JBox2D. Positions, lengths, forces and torques are in the
 * game's pixel units; World converts them to JBox2D's metres.
 */
package at.emini.physics2D;

import at.emini.physics2D.util.FXVector;

import org.jbox2d.dynamics.joints.JointDef;

/** Something that holds two bodies together at anchors relative to each body's position. */
public abstract class Constraint {

	final Body bodyA;
	final Body bodyB;
	private final FXVector anchorA;
	private final FXVector anchorB;
	org.jbox2d.dynamics.joints.Joint b2;
	private UserData userData;

	Constraint(Body bodyA, Body bodyB, FXVector anchorA, FXVector anchorB) {
		this.bodyA = bodyA;
		this.bodyB = bodyB;
		this.anchorA = anchorA;
		this.anchorB = anchorB;
	}

	/** Fills in the bodies and sets the local anchors in JBox2D's metres. */
	void setUp(JointDef def, org.jbox2d.common.Vec2 localAnchorA, org.jbox2d.common.Vec2 localAnchorB) {
		def.bodyA = bodyA.b2;
		def.bodyB = bodyB.b2;
		localAnchorA.set(anchorA.xFX / World.SCALE, anchorA.yFX / World.SCALE);
		localAnchorB.set(anchorB.xFX / World.SCALE, anchorB.yFX / World.SCALE);
	}

	abstract void create(org.jbox2d.dynamics.World world);

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public UserData getUserData() {
		return userData;
	}
}
