/*
 * Replacement for the Emini physics library (not served), with only the members the game calls.
 * The simulation is handed on to JBox2D. Positions, lengths, forces and torques are in the
 * game's pixel units; World converts them to JBox2D's metres.
 */
package at.emini.physics2D;

/** Two bodies touching, handed to the event listener. */
public class Contact {

	private final Body a;
	private final Body b;

	Contact(Body a, Body b) {
		this.a = a;
		this.b = b;
	}

	public boolean concernsBody(Body body) {
		return a == body || b == body;
	}
}
