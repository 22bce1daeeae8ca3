/*
 * Replacement for the Emini physics library (not served), with only the members the game calls.
 * The simulation is handed on to JBox2D. Positions, lengths, forces and torques are in the
 * game's pixel units; World converts them to JBox2D's metres.
 */
package at.emini.physics2D;

import at.emini.physics2D.util.FXVector;

import org.jbox2d.collision.shapes.MassData;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;

/** A static or dynamic body with one shape; it exists in JBox2D once added to a World. */
public class Body {

	private final FXVector position;
	private float rotation;
	private final boolean dynamic;
	private boolean rotatable = true;
	private Shape shape;
	private UserData userData;
	private int layers;
	org.jbox2d.dynamics.Body b2;
	private Fixture fixture;

	public Body(FXVector position, Shape shape, boolean dynamic) {
		this.position = new FXVector(position);
		this.shape = shape;
		this.dynamic = dynamic;
	}

	void create(org.jbox2d.dynamics.World world, float angularDamping) {
		BodyDef def = new BodyDef();
		def.type = dynamic ? BodyType.DYNAMIC : BodyType.STATIC;
		def.position.set(position.xFX / World.SCALE, position.yFX / World.SCALE);
		def.angle = rotation;
		def.fixedRotation = !rotatable;
		def.angularDamping = angularDamping;
		def.userData = this;
		b2 = world.createBody(def);
		attachShape();
	}

	private void attachShape() {
		if (fixture != null) b2.destroyFixture(fixture);
		FixtureDef def = new FixtureDef();
		def.shape = shape.toBox2D();
		def.friction = shape.friction;
		def.restitution = shape.elasticity;
		def.density = 1;
		if (shape.mass > 0) {
			MassData unit = new MassData();
			def.shape.computeMass(unit, 1);
			def.density = shape.mass / unit.mass;
		}
		// Bodies that share a collision layer collide; a body with none collides with all.
		def.filter.categoryBits = layers == 0 ? 1 : layers;
		def.filter.maskBits = layers == 0 ? 0xFFFF : layers;
		fixture = b2.createFixture(def);
	}

	public void setShape(Shape shape) {
		this.shape = shape;
		if (b2 != null) attachShape();
	}

	public Shape shape() {
		return shape;
	}

	public void addCollisionLayer(int layer) {
		layers |= layer;
	}

	public void setRotation2FX(float radians) {
		rotation = radians;
		if (b2 != null) b2.setTransform(b2.getPosition(), radians);
	}

	public float rotation2FX() {
		return b2 == null ? rotation : b2.getAngle();
	}

	public void setRotatable(boolean rotatable) {
		this.rotatable = rotatable;
		if (b2 != null) b2.setFixedRotation(!rotatable);
	}

	public FXVector positionFX() {
		if (b2 == null) return new FXVector(position);
		Vec2 p = b2.getPosition();
		return new FXVector(p.x * World.SCALE, p.y * World.SCALE);
	}

	public boolean isDynamic() {
		return dynamic;
	}

	/** The shape's corners in world coordinates. */
	public FXVector[] getVertices() {
		FXVector[] corners = shape.getCorners();
		FXVector p = positionFX();
		float a = rotation2FX();
		float c = (float) Math.cos(a);
		float s = (float) Math.sin(a);
		FXVector[] v = new FXVector[corners.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = new FXVector(p.xFX + c * corners[i].xFX - s * corners[i].yFX, p.yFX + s * corners[i].xFX + c * corners[i].yFX);
		}
		return v;
	}

	public void applyTorque(float torque) {
		if (b2 != null) b2.applyTorque(torque / (World.SCALE * World.SCALE));
	}

	public void angularVelocity2FX(float angularVelocity) {
		if (b2 != null) b2.setAngularVelocity(angularVelocity);
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public UserData getUserData() {
		return userData;
	}
}
