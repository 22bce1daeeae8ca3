/*
 * Checks the physics layer inside a started game, with startToMenu run once for the class. The
 * tests load the bike JSON world and look up its bodies, fixtures and joints in Box2DHelper's maps
 * under "resource>name" keys. Other tests build a world by hand and step it until a box rests on a
 * floor, check that a revolute joint holds its wheel and that removal takes bodies and joints out,
 * read PolygonMap texture names, and check the clockwise point sort. Each world test calls
 * Box2DHelper.initStatics before building its world.
 */
package com.taltavik.gamemanager;

import static com.taltavik.Device.*;
import static org.junit.Assert.*;

import at.emini.physics2D.Body;
import at.emini.physics2D.Constraint;
import at.emini.physics2D.Joint;
import at.emini.physics2D.Shape;
import at.emini.physics2D.World;
import at.emini.physics2D.util.FXVector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Worlds loaded and stepped through Box2DHelper, on the JBox2D-backed replacement. */
public class PhysicsTest {

	/**
	 * Prefix of every map key from this file, such as "/bike_java.json>frameBody".
	 */
	static final String BIKE = "/bike_java.json";

	@BeforeClass
	public static void device() throws Exception {
		startToMenu();
	}

	static Body body(String name) {
		return (Body) Box2DHelper.bodies.get(BIKE + ">" + name);
	}

	static float distance(FXVector a, FXVector b) {
		// Plain Euclidean distance in world units, used for the joint pin check.
		return (float) Math.sqrt((a.xFX - b.xFX) * (a.xFX - b.xFX) + (a.yFX - b.yFX) * (a.yFX - b.yFX));
	}

	@Test
	public void loadWorldBuildsNamedBodiesFixturesAndJoints() throws Exception {
		Box2DHelper.initStatics();
		World world = Box2DHelper.loadWorld(BIKE, true);
		// ground (and one more body for each further edge of its chain), frame, two wheels, lamp
		assertEquals(7, world.getBodyCount());
		assertEquals(3, world.getConstraintCount());
		assertTrue(body("frameBody").isDynamic());
		assertFalse(body("ground").isDynamic());
		assertEquals(150, body("frameBody").positionFX().xFX, 0.01);
		assertEquals(4, ((Shape) Box2DHelper.fixtures.get(BIKE + ">frameBody>frameFixture")).getCorners().length);
		assertEquals(15, ((Shape) Box2DHelper.fixtures.get(BIKE + ">rearWheelBody>rearWheelFixture")).getBoundingRadiusFX(), 0.01);
		assertTrue(Box2DHelper.joints.get(BIKE + ">revJointRearWheel") instanceof Joint);
		assertEquals(1, ((UserData) body("frameBody").getUserData()).bodyImageList.size());
	}

	@Test
	public void dynamicBodyFallsAndRestsOnAStaticOne() throws Exception {
		Box2DHelper.initStatics();
		World world = new World();
		// Gravity points down the y axis, so a falling body's y decreases.
		world.setGravity(new FXVector(0, -300));
		// The floor and the box differ in the third argument, and the floor must stay at -500
		// (checked below). The box starts 300 above it.
		Body floor = Box2DHelper.createBody(world, "floor", false, 0, 0, 0, true, false, false, new FXVector(), 0, new FXVector(0, -500), true, true, "", null);
		// A 400 by 20 rectangle around the floor's centre, so its top is at -500 + 10 = -490.
		Box2DHelper.createPolygonFixture(floor, "floor", new FXVector[]{new FXVector(-200, -10), new FXVector(200, -10), new FXVector(200, 10), new FXVector(-200, 10)}, 1, 1, 65535, 0, 0.5f, 0, false, 0, "", null);
		Body box = Box2DHelper.createBody(world, "box", true, 0, 0, 0, true, false, false, new FXVector(), 0, new FXVector(0, -200), true, true, "", null);
		Box2DHelper.createPolygonFixture(box, "box", new FXVector[]{new FXVector(-15, -15), new FXVector(15, -15), new FXVector(15, 15), new FXVector(-15, 15)}, 1, 1, 65535, 0, 0.5f, 0, false, 1, "", null);

		world.tick();
		// One tick is enough for the box to start falling.
		assertTrue(box.positionFX().yFX < -200);
		// 150 ticks give the box time to land and settle.
		for (int i = 0; i < 150; i++) world.tick();
		// floor top at -490, box half height 15
		assertEquals(-475, box.positionFX().yFX, 1.5);
		assertEquals(-500, floor.positionFX().yFX, 0.01);
		float y = box.positionFX().yFX;
		world.tick();
		// A rested box barely moves on a further tick.
		assertEquals(y, box.positionFX().yFX, 0.05);
	}

	@Test
	public void revoluteJointKeepsItsBodiesTogetherAndRemovalTakesThemOut() throws Exception {
		Box2DHelper.initStatics();
		World world = Box2DHelper.loadWorld(BIKE, true);
		Body frame = body("frameBody");
		Body wheel = body("rearWheelBody");
		// the joint sits 30 px behind and 20 px below the frame's centre, at the wheel's centre
		for (int i = 0; i < 60; i++) world.tick();
		assertTrue(frame.positionFX().yFX < -400);
		FXVector anchor = frame.getVertices()[0];
		float a = frame.rotation2FX();
		// Rotates the local offset (-30, -20) by angle a. At a = 0 the pin is at (x - 30, y - 20),
		// and it must lie within 1.5 of the wheel's centre.
		FXVector pin = new FXVector(frame.positionFX().xFX + (float) (-30 * Math.cos(a) + 20 * Math.sin(a)), frame.positionFX().yFX + (float) (-30 * Math.sin(a) - 20 * Math.cos(a)));
		assertEquals(0, distance(pin, wheel.positionFX()), 1.5);
		assertNotNull(anchor);

		// The joints are removed before the frame body they attach to. Counts drop from 7 bodies
		// and 3 constraints to 6 and 1.
		Box2DHelper.removeJoint(world, BIKE + ">revJointRearWheel");
		Box2DHelper.removeJoint(world, BIKE + ">revJointFrontWheel");
		Box2DHelper.removeBody(world, BIKE + ">frameBody");
		assertEquals(6, world.getBodyCount());
		assertEquals(1, world.getConstraintCount());
		for (Body b : world.getBodies()) assertNotSame(frame, b);
		for (Constraint c : world.getConstraints()) assertNotSame(Box2DHelper.joints.get(BIKE + ">revJointRearWheel"), c);
		// Removal also deletes the name's entry from the bodies map.
		assertNull(Box2DHelper.bodies.get(BIKE + ">frameBody"));
		// Stepping the reduced world must still work.
		world.tick();
	}

	@Test
	public void mapTextureNamesAfterACommaAndASpaceLoadAndMatch() throws Exception {
		PolygonMap map = new PolygonMap("/textures.map", new World());
		// Both textures must be keyed by their bare file names.
		assertNotNull(map.textures.get("a.png"));
		assertNotNull(map.textures.get("b.png"));
	}

	@Test
	public void pointsStraightLeftAndBelowTheCentreSortByTheirFullAngle() {
		FXVector right = new FXVector(1, 0), up = new FXVector(0, 1), left = new FXVector(-1, 0), down = new FXVector(0, -1);
		// each angle is of the line from the point to the centre: left 0, down 90, right 180, up 270
		assertArrayEquals(new FXVector[]{left, down, right, up}, Utility.getSortedPointsClockwise(new FXVector[]{right, up, left, down}));
	}
}
