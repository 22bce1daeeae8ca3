/*
 * Replacement for the Emini physics library (not served), with only the members the game calls.
 * The simulation is handed on to JBox2D. Positions, lengths, forces and torques are in the
 * game's pixel units; World converts them to JBox2D's metres.
 */
package at.emini.physics2D;

public interface PhysicsEventListener {

	void eventTriggered(Event event, Object triggerObject);
}
