/*
 * Replacement for the Emini physics library (not served), with only the members the game calls.
 * The simulation is handed on to JBox2D. Positions, lengths, forces and torques are in the
 * game's pixel units; World converts them to JBox2D's metres.
 */
package at.emini.physics2D;

import at.emini.physics2D.util.FXVector;

import java.util.Vector;

import org.jbox2d.common.Vec2;

/** The bodies, constraints and events of one simulation; tick() steps it by 1/30 s. */
public class World {

	/** Pixels per JBox2D metre. */
	static final float SCALE = 30;
	static final float TICK = 1 / 30f;

	private final org.jbox2d.dynamics.World world = new org.jbox2d.dynamics.World(new Vec2(0, 0));
	private final Vector bodies = new Vector();
	private final Vector constraints = new Vector();
	private final Vector events = new Vector();
	private PhysicsEventListener listener;
	private float angularDamping;

	public void setGravity(FXVector gravity) {
		world.setGravity(new Vec2(gravity.xFX / SCALE, gravity.yFX / SCALE));
	}

	public void setDampingRotationalFX(float damping) {
		angularDamping = damping;
		for (int i = 0; i < bodies.size(); i++) {
			((Body) bodies.elementAt(i)).b2.setAngularDamping(damping);
		}
	}

	public void setPhysicsEventListener(PhysicsEventListener listener) {
		this.listener = listener;
	}

	public void addBody(Body body) {
		body.create(world, angularDamping);
		bodies.addElement(body);
	}

	/** Also drops the constraints on the body, as JBox2D destroys them with it. */
	public void removeBody(Body body) {
		for (int i = constraints.size() - 1; i >= 0; i--) {
			Constraint c = (Constraint) constraints.elementAt(i);
			if (c.bodyA == body || c.bodyB == body) constraints.removeElementAt(i);
		}
		world.destroyBody(body.b2);
		bodies.removeElement(body);
	}

	public void addConstraint(Constraint constraint) {
		constraint.create(world);
		constraints.addElement(constraint);
	}

	public void removeConstraint(Constraint constraint) {
		if (constraints.removeElement(constraint)) world.destroyJoint(constraint.b2);
	}

	public void addEvent(Event event) {
		events.addElement(event);
	}

	public int getBodyCount() {
		return bodies.size();
	}

	public Body[] getBodies() {
		Body[] b = new Body[bodies.size()];
		bodies.copyInto(b);
		return b;
	}

	public int getConstraintCount() {
		return constraints.size();
	}

	public Constraint[] getConstraints() {
		Constraint[] c = new Constraint[constraints.size()];
		constraints.copyInto(c);
		return c;
	}

	/** Steps the simulation, then tells the listener of each registered body that is touching another. */
	public void tick() {
		world.step(TICK, 8, 3);
		if (listener == null) return;
		// Gathered first: the listener may remove bodies, which changes JBox2D's contact list.
		Vector fired = new Vector();
		for (org.jbox2d.dynamics.contacts.Contact c = world.getContactList(); c != null; c = c.getNext()) {
			if (!c.isTouching()) continue;
			Body a = (Body) c.getFixtureA().getBody().getUserData();
			Body b = (Body) c.getFixtureB().getBody().getUserData();
			for (int i = 0; i < events.size(); i++) {
				Event e = (Event) events.elementAt(i);
				if (e.type == 4 && (e.body == a || e.body == b)) {
					fired.addElement(e);
					fired.addElement(new Contact(a, b));
				}
			}
		}
		for (int i = 0; i < fired.size(); i += 2) {
			listener.eventTriggered((Event) fired.elementAt(i), fired.elementAt(i + 1));
		}
	}
}
