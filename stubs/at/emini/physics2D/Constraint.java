/*
 * Replacement for the Emini physics library (not served), with only the members the game calls.
 * The simulation is handed on to JBox2D. Positions, lengths, forces and torques are in the
 * game's pixel units; World converts them to JBox2D's metres.
 */
package at.emini.physics2D;

/** Something that holds two bodies together. */
public abstract class Constraint {

	final Body bodyA;
	final Body bodyB;
	org.jbox2d.dynamics.joints.Joint b2;
	private UserData userData;

	Constraint(Body bodyA, Body bodyB) {
		this.bodyA = bodyA;
		this.bodyB = bodyB;
	}

	abstract void create(org.jbox2d.dynamics.World world);

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public UserData getUserData() {
		return userData;
	}
}
