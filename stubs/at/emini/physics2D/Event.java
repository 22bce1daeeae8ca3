/*
 * Replacement for the Emini physics library (not served), with only the members the game calls.
 * The simulation is handed on to JBox2D. Positions, lengths, forces and torques are in the
 * game's pixel units; World converts them to JBox2D's metres.
 */
package at.emini.physics2D;

/**
 * A body event. Type 4 fires on every tick while the body touches another body; the listener gets
 * the Contact. The other arguments are kept for the callers and not used.
 */
public class Event {

	final Body body;
	final int type;

	private Event(Body body, int type) {
		this.body = body;
		this.type = type;
	}

	public static Event createBodyEvent(Body body, Shape shape, int type, int param1, int param2, int param3, int param4) {
		return new Event(body, type);
	}
}
