/*
 * Parses a line-based map resource into drawable polygons and physics-world objects, then scrolls
 * and draws those polygons. The constructor runs the whole parse. A header gives the map bounds
 * and the texture list, which fills the shared textures dictionary before any polygon or body
 * image looks a name up in it. Blocks that follow become Polygon objects in polygons until a layer
 * marker switches the parser to collision edges, entities or sensors, which are built in the given
 * World through Box2DHelper. MoveMap shifts the start offsets, and DrawMap draws only polygons
 * whose boxes overlap the view window placed at those offsets.
 */
package com.taltavik.gamemanager;

import at.emini.physics2D.Body;
import at.emini.physics2D.World;
import at.emini.physics2D.util.FXVector;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.LoadResources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.m3g.Graphics3D;

/**
 *
 *
 *
 * ** There is dependency on the LoadResources Class. LoadResources is used to extract the resource files
 * from the jar archive
 *
 *
 * The format currently is as follows:
 *
 * [Begin Header]
 * ------------------------------------
 * dimension: topleft.x, topleft.y, bottomright.x, bottomright.y
 * textures: texturename1, texturename2, texturename3
 *               .
 *               .
 *               .
 *
 * [End Header]
 * ----------------------------------------
 * position: (x, y, z)
 * dimension: (x, y, z)
 * vertices: (x1, y1, z1),(x2, y2, z2),(x3, y3, z3)
 * triangles: 0,1,2,1,3,2
 * uvs: (x1, y1),(x2, y2),(x3, y3)
 * texture: filename
 * attributes: (name=value);(name=value)
 * ----------------------------------------
 *   .
 *   .
 *   .
 *
 */
public class PolygonMap {

	/**
	 * Texture bitmaps keyed by the trimmed names from the header's textures line. loadTextures
	 * fills it once before any block is parsed, and polygon, textured body and image blocks read
	 * it back by the name on their texture line.
	 */
	public DictionaryKeyValue textures = new DictionaryKeyValue();
	/**
	 * Holds Polygon objects in file order. DrawMap walks it in that order, so later blocks are
	 * drawn after earlier ones.
	 */
	public ArrayList polygons = new ArrayList();
	/**
	 * Scroll offset of the view, starting at 0. MoveMap changes it, and DrawMap adds it to the
	 * culling window and subtracts it when drawing.
	 */
	public float startX;
	public float startY;
	public float startZ;
	/**
	 * Map bounds from the header's dimension line; MoveMap reads only their Y values.
	 */
	public Point dimensionTopLeft;
	public Point dimensionBottomRight;

	/**
	 * Loading happens entirely here, so a parse error, a missing required attribute or a bad
	 * number surfaces as an exception from the constructor, possibly after some bodies have
	 * already been added to box2dWorld.
	 */
	public PolygonMap(String mapfile, World box2dWorld) throws Exception {

		LoadMap(mapfile, box2dWorld);

	}

	private void LoadMap(String mapfile, World box2dWorld) throws Exception {

		// For example "map1.txt" becomes "/map1.txt"; a path already starting with "/" is kept as
		// is.
		if (!mapfile.startsWith("/")) {
			mapfile = "/" + mapfile;
		}
		Debug.print("Loading..." + mapfile, Debug.INFO);

		// The stream is resolved relative to LoadResources, which is why a leading "/" was forced
		// onto the path.
		InputStream is = LoadResources.class.getResourceAsStream(mapfile);
		// getResourceAsStream returns null for a resource that is not in the jar, and constructing
		// the reader from null throws NullPointerException, so a wrong map name stops the load
		// here.
		InputStreamReader reader = new InputStreamReader(is);

		// The first line must be the dimension line, e.g. "dimension: 0,0,2000,1000\n". The text
		// between the tag and the newline kept by readLine is split on commas into top-left x and
		// y, then bottom-right x and y.
		String[] values = Utility.split(getValueBetweenStrings(
				readLine(reader), "dimension: ", "\n"), ",");
		this.dimensionTopLeft = new Point(Float.parseFloat(values[0]), Float
				.parseFloat(values[1]));
		this.dimensionBottomRight = new Point(Float.parseFloat(values[2]), Float
				.parseFloat(values[3]));
		readLine(reader); // read the blank line

		Debug.print("Map Dimensions: dimensionTopLeft = "
				+ this.dimensionTopLeft.toString() + ", dimensionsBottomRight = "
				+ this.dimensionBottomRight.toString(), Debug.INFO);

		// Textures must be loaded before the block loop, because polygons and body images fetch
		// their Bitmap from textures by name as they are parsed.
		loadTextures(readLine(reader)); // loads the textures found in the map

		// skip the two lines that follow the textures line
		readLine(reader);

		// The header therefore spans exactly five lines, and block parsing starts on the sixth.
		readLine(reader);
		String line = "";

		// Layer flags are set by marker lines and never cleared. The sensor branch is tested
		// first, so every non-blank line after SENSORS==> is read as a sensor name. ENTITIES==> is
		// still recognized in collision mode but not in sensor mode, and COLLISIONS==> only before
		// either other marker. Layers must therefore come in the order collisions, entities,
		// sensors.
		boolean isSensorLayerStart = false;
		boolean isEntitiesLayerStart = false;
		boolean isCollisionLayerStart = false;

		while (true) {


			line = readLine(reader);
			// readLine returns null at end of stream, which ends the loop. A last line not ended
			// by a newline is also returned as null, so it is not parsed.
			if (line == null) {
				break;
			}

			// Blank lines are skipped only at the start of a block. Inside a block, each field is
			// read in a fixed order with no blank-line check.
			if (line.trim().equals("")) {
				continue;
			}

			if (isSensorLayerStart) {

				// A sensor block is four lines: the name, "position: (x, y, z)", "radius: r" and
				// an attributes line. The z value is parsed, but createSensor uses only x and y.
				String sensorName = line.trim();
				float[] position = getVector(getValueBetweenStrings(
						readLine(reader), "position: (", ")"));
				float radius = Float.parseFloat(getValueBetweenStrings(
						readLine(reader), "radius: ", "\n"));
				DictionaryKeyValue attributes = getAttributes(readLine(reader));
				createSensor(box2dWorld, sensorName, position, radius,
						attributes);
				continue;

			}

			if (line.trim().equals("SENSORS==>")) {
				isSensorLayerStart = true;
				continue;
			}

			if (isEntitiesLayerStart) {

				// An entity block is a name, a position line and an attributes line. createEntity
				// gets the reader because body and image entities read further lines of their own,
				// so the block length depends on entityType and shape.
				String entityName = line.trim();
				float[] position = getVector(getValueBetweenStrings(
						readLine(reader), "position: (", ")"));
				DictionaryKeyValue attributes = getAttributes(readLine(reader));
				createEntity(box2dWorld, entityName, position, attributes,
						reader);
				continue;
			}

			if (line.trim().equals("ENTITIES==>")) {
				isEntitiesLayerStart = true;
				continue;
			}

			if (isCollisionLayerStart) {

				// A collision block is six lines: name, position, dimension, vertices, edges and
				// attributes. Each edge is a pair of indices into the vertex list, so "edges:
				// (0,1),(1,2)\n" joins vertex 0 to 1 and vertex 1 to 2.
				String collisionName = line.trim();
				float[] position = getVector(getValueBetweenStrings(
						readLine(reader), "position: (", ")"));
				float[] dimensions = getVector(getValueBetweenStrings(
						readLine(reader), "dimension: (", ")"));
				FXVector[] vertices = getVectors2D(Utility.split(
						getValueBetweenStrings(readLine(reader),
								"vertices: (", ")\n"), "),("));
				FXVector[] edges = getVectors2D(Utility.split(
						getValueBetweenStrings(readLine(reader),
								"edges: (", ")\n"), "),("));
				DictionaryKeyValue attributes = getAttributes(readLine(reader));
				createCollision(box2dWorld, collisionName, position, dimensions,
						vertices, edges, attributes);
				continue;
			}

			if (line.trim().equals("COLLISIONS==>")) {
				isCollisionLayerStart = true;
				continue;
			}

			// this implies the line contains the name of the polygon
			float[] position = getVector(getValueBetweenStrings(
					readLine(reader), "position: (", ")"));
			float[] dimensions = getVector(getValueBetweenStrings(
					readLine(reader), "dimension: (", ")"));
			Vector3[] vertices = getVectors(Utility.split(
					getValueBetweenStrings(readLine(reader), "vertices: (", ")\n"), "),("));
			// For example "triangles: 0,1,2,1,3,2\n" gives six indices describing two triangles
			// over four vertices.
			int[] triangles = typeCastAsInteger(Utility.split(
					getValueBetweenStrings(readLine(reader), "triangles: ", "\n"), ","));
			FXVector[] uvs = getVectors2D(Utility.split(getValueBetweenStrings(
					readLine(reader), "uvs: (", ")\n"), "),("));
			String textureName = getValueBetweenStrings(readLine(reader),
					"texture: ", "\n");
			DictionaryKeyValue attributes = getAttributes(readLine(reader));
			// The Bitmap is looked up under the exact text between "texture: " and the newline, so
			// it has to match a trimmed name from the header.
			Polygon polygon = new Polygon(position, dimensions, vertices,
					triangles, uvs, (Bitmap) textures.get(textureName),
					attributes);

			polygons.addElement(polygon);

		}

		// The stream is closed here only when the loop reaches end of stream.
		reader.close();

	}

	/**
	 * Offsets accumulate, but only startY is limited, to the range from the top bound to the
	 * bottom bound minus the screen height. startX and startZ are never clamped.
	 */
	public void MoveMap(float x, float y, float z) {

		startX += x;
		startY += y;
		startZ += z;

		// With a top of 0, a bottom of 1000 and a screen height of 320, a startY of -50 becomes 0
		// and a startY of 900 becomes 680.
		if (startY < this.dimensionTopLeft.Y) {
			startY = this.dimensionTopLeft.Y;
		} else if (startY + GameManager.screenHeight > this.dimensionBottomRight.Y) {
			startY = this.dimensionBottomRight.Y - GameManager.screenHeight;
		}
	}

	/**
	 * Culls by axis-aligned overlap. Each polygon's box is its position plus and minus half its
	 * dimensions, and the window runs from startX+minPolyX to startX+maxPolyX, and likewise in y.
	 * The comparisons are strict, so a polygon whose edge only touches the window edge is skipped.
	 */
	public void DrawMap(Graphics3D g3d, int minPolyX, int minPolyY, int maxPolyX, int maxPolyY) {
		for (int i = 0; i < polygons.size(); i++) {

			Polygon poly = (Polygon) polygons.elementAt(i);
			// A polygon at x 100 with width 40 spans 80 to 120. With startX 0, minPolyX 0 and
			// maxPolyX 240, both 120 > 0 and 80 < 240 hold, so it passes the x test.
			if(poly.position[0] + poly.dimensions[0] / 2 > startX+minPolyX && poly.position[0] - poly.dimensions[0] / 2 < startX + maxPolyX){
				if(poly.position[1] + poly.dimensions[1] / 2 > startY+minPolyY && poly.position[1] - poly.dimensions[1] / 2 < startY + maxPolyY){
					// Offsets are negated and cast to int, which truncates toward zero, so a
					// startX of 10.7 shifts the drawing by -10.
					poly.draw(g3d, -(int)startX, -(int)startY, -(int)startZ);
				}
			}
		}
	}

	/**
	 * Every body gets false for the argument that createPhysicsBody sets from type not being
	 * "static". Bodies are all named "ground_" plus collisionName, and fixtures are named
	 * collisionName plus ">edge" plus the edge index. Both end points are offset by the block
	 * position.
	 */
	public void createCollision(World box2dWorld, String collisionName, float[] position, float[] dimensions,
			FXVector[] vertices, FXVector[] edges, DictionaryKeyValue attributes) {

		// we want to create a separate body for each edge

		FXVector positionVector = new FXVector(position[0], position[1]);

		for (int i = 0; i < edges.length; i++) {
			Body groundBody = Box2DHelper.createBody(box2dWorld,
					"ground_" + collisionName, false, 0, 0, 0, false, false,
					false, new FXVector(0, 0), 0, new FXVector(0, 0), true,
					true, "", null);

			// The edge's two components are cast to int and used as vertex indices; an index
			// outside vertices throws ArrayIndexOutOfBoundsException. The fixture gets density 1,
			// category 1, mask 65535, group 0, friction 1, restitution 0 and no sensor flag.
			Box2DHelper.createEdgeFixture(groundBody, collisionName + ">edge"
					+ i, Utility.mul(Utility.add(positionVector,
					vertices[(int) edges[i].xFX]), 1.0F),
					Utility.mul(Utility.add(positionVector,
					vertices[(int) edges[i].yFX]), 1.0F),
					1, 1, 65535, 0, 1, 0, false, 0, "",
					attributes);
		}
	}

	/**
	 * Places a body at the sensor position with a circle fixture of the given radius, flagged as a
	 * sensor and tagged "sensors".
	 */
	public void createSensor(World box2dWorld, String sensorName,
			float[] position, float radius, DictionaryKeyValue attributes) {
		FXVector positionVector = new FXVector(position[0], position[1]);
		Body sensorBody = Box2DHelper.createBody(box2dWorld, sensorName, false,
				0, 0, 0, false, false, false, new FXVector(0, 0), 0, Utility.mul(positionVector, 1.0F), true, true, "sensors",
				attributes);

		// there is support for the collision filter parameters

		int categoryBits = attributes.get("filter_categoryBits") == null ? 1
				: Integer.parseInt((String) attributes
				.get("filter_categoryBits"));
		// Filter values come from the underscore keys filter_categoryBits, filter_maskBits and
		// filter_groupIndex, defaulting to 1, 0xFFFF and 0 when absent. They are parsed as
		// decimal, so a mask written as "0xFFFF" in the file throws NumberFormatException.
		int maskBits = attributes.get("filter_maskBits") == null ? 0xFFFF
				: Integer.parseInt((String) attributes.get("filter_maskBits"));
		int groupIndex = attributes.get("filter_groupIndex") == null ? 0
				: Integer.parseInt((String) attributes.get("filter_groupIndex"));

		// The circle centre is (0, 0) relative to the body, which already sits at the sensor
		// position.
		Box2DHelper.createCircleFixture(sensorBody, sensorName, new FXVector(0,
				0), radius * 1.0F, 0, categoryBits, maskBits,
				groupIndex, 0, 0, true, 0, "sensors", attributes);
	}

	public void createEntity(World box2dWorld, String entityName,
			float[] position, DictionaryKeyValue attributes,
			InputStreamReader reader) throws Exception {
		// entityType must be present, because a missing value is null and calling equals on it
		// throws NullPointerException. Other types, and gameObject entries not named "bike",
		// create nothing and read no further lines.
		if (((String) attributes.get("entityType")).equals("physicsBody")) {
			createPhysicsBody(box2dWorld, entityName, position, attributes,
					reader);
		} else if (((String) attributes.get("entityType")).equals("physicsJoint")) {
			createPhysicsJoint(box2dWorld, entityName, position, attributes,
					reader);
		} else if (((String) attributes.get("entityType")).equals("physicsImage")) {
			createPhysicsImage(box2dWorld, entityName, position, attributes,
					reader);
		} else if (((String) attributes.get("entityType")).equals("gameObject")) {
			// this is how we manually create a game object
			if (entityName.equals("bike")) {
				// The bike is built from a separate JSON resource placed at the entity's x and y;
				// the block's own attributes are not passed on.
				Box2DHelper.load(box2dWorld,"/bike_java.json",position[0],position[1],true);

			}
		}
	}

	/**
	 * Most attributes read below are required, since a missing numeric one is null and
	 * Float.parseFloat or Integer.parseInt then throws. The body is created before the fixture
	 * attributes are parsed, so an error there leaves a body without a fixture in the world.
	 */
	private void createPhysicsBody(World box2dWorld, String entityName,
			float[] position, DictionaryKeyValue attributes,
			InputStreamReader reader) throws Exception {

		// position is always a single point, it may not be the
		// center of the body

		float degreesToRadians = 0.017453292519943295f;

		// here we go with the body definition
		String bodyName = entityName; // it is the name of the entity if it is
									   // a body
		String bodyType = (String) attributes.get("type");
		// Angles in the file are in degrees: 90 becomes 90 * 0.0174533, about 1.5708 radians.
		// angularVelocity is converted the same way; linear values are not.
		float angle = Float.parseFloat((String) attributes.get("angle"))
				* degreesToRadians;
		float angularDamping = Float.parseFloat((String) attributes
				.get("angularDamping"));
		float angularVelocity = Float.parseFloat((String) attributes
				.get("angularVelocity"))
				* degreesToRadians;
		boolean awake = Utility.parseBoolean((String) attributes.get("awake"));
		boolean bullet = Utility
				.parseBoolean((String) attributes.get("bullet"));
		boolean fixedRotation = Utility.parseBoolean((String) attributes
				.get("fixedRotation"));
		// linearVelocity and massData-center are "x,y" strings split on the comma, so "3,-1" gives
		// x 3 and y -1.
		float linearVelocity_x = Float
				.parseFloat(Utility.split(
						(String) attributes.get("linearVelocity"), ",")[0]);
		float linearVelocity_y = Float
				.parseFloat(Utility.split(
						(String) attributes.get("linearVelocity"), ",")[1]);
		FXVector linearVelocity = new FXVector(linearVelocity_x,
				linearVelocity_y);
		float massData_mass = Float.parseFloat((String) attributes
				.get("massData-mass"));
		float massData_center_x = Float.parseFloat(Utility.split(
				(String) attributes.get("massData-center"), ",")[0]);
		float massData_center_y = Float.parseFloat(Utility.split(
				(String) attributes.get("massData-center"), ",")[1]);
		FXVector massData_center = new FXVector(massData_center_x,
				massData_center_y);
		float massData_I = Float.parseFloat((String) attributes
				.get("massData-I"));
		float linearDamping = Float.parseFloat((String) attributes
				.get("linearDamping"));

		FXVector positionVector = new FXVector(position[0], position[1]);

		positionVector = Utility.mul(positionVector, 1.0F);

		// The third argument is true for any type other than "static", including values such as
		// "kinematic".
		Body body = Box2DHelper.createBody(box2dWorld, bodyName, !bodyType
				.equals("static"), angle, angularDamping, angularVelocity,
				awake, bullet, fixedRotation, linearVelocity, linearDamping,
				positionVector, true, true, "", attributes);

		// here we go with the fixture
		String fixtureName = entityName;
		float density = Float.parseFloat((String) attributes.get("density"));
		// Body fixtures read hyphenated keys such as filter-categoryBits, unlike the underscore
		// keys in createSensor, and have no defaults here.
		int categoryBits = Integer.parseInt((String) attributes
				.get("filter-categoryBits"));
		int maskBits = Integer.parseInt((String) attributes
				.get("filter-maskBits"));
		int groupIndex = Integer.parseInt((String) attributes
				.get("filter-groupIndex"));
		float friction = Float.parseFloat((String) attributes.get("friction"));
		float restitution = Float.parseFloat((String) attributes
				.get("restitution"));
		boolean sensor = Utility
				.parseBoolean((String) attributes.get("sensor"));

		String shape = (String) attributes.get("shape"); // shape of the
															// fixture

		String nextLine = readLine(reader);

		// The line after the attributes line holds the shape data: "radius: r" for a circle, or
		// "vertices: (...)" for a polygon or an edge. A null shape throws here. Any other shape
		// value consumes that line and adds no fixture.
		if (shape.equals("circle")) {
			float radius = Float.parseFloat(getValueBetweenStrings(nextLine,
					"radius: ", "\n"));
			radius *= 1.0F;
			FXVector center = new FXVector(0, 0);

			Box2DHelper.createCircleFixture(body, fixtureName, center, radius,
					density, categoryBits, maskBits, groupIndex, friction,
					restitution, sensor, massData_mass, "", attributes);

			// This line is consumed whether or not it is a texture line, so it is lost to the main
			// loop and must not be the name of the next block. At end of stream it is null, and
			// startsWith throws NullPointerException.
			nextLine = readLine(reader);

			if (nextLine.startsWith("texture:")) {
				// the body has a texture, so a body image is created
				// as a quad around the circle
				int[] triangles = new int[] { 0, 1, 3, 2, 0, 3 };
				// Vertices 0 to 3 sit at (-r,-r), (r,-r), (-r,r) and (r,r) before the flip.
				// Triangles 0,1,3 and 2,0,3 split the quad along the diagonal from vertex 0 to
				// vertex 3, and each uv pairs with the vertex at the same index.
				FXVector[] uvs = new FXVector[] {
						new FXVector(0, 1),
						new FXVector(1, 1),
						new FXVector(0, 0),
						new FXVector(1, 0)
				};
				String textureName = getValueBetweenStrings(nextLine,
						"texture: ", "\n");
				FXVector[] vertices = new FXVector[] {
						new FXVector(center.xFX - radius, center.yFX - radius),
						new FXVector(center.xFX + radius, center.yFX - radius),
						new FXVector(center.xFX - radius, center.yFX + radius),
						new FXVector(center.xFX + radius, center.yFX + radius) };
				for (int i = 0; i < vertices.length; i++) {
					// With radius 2, vertex 0 at (-2, -2) becomes (-2, 2) and keeps uv (0, 1).
					vertices[i].yFX *= -1;
					vertices[i] = Utility.scl(vertices[i], 1.0F);
				}

				// A missing opacity defaults to 1 and a missing renderOrder to 0, so these two may
				// be left out of the attributes.
				float opacity = attributes.get("opacity") == null ? 1
						: Float.parseFloat((String) attributes.get("opacity"));
				float renderOrder = attributes.get("renderOrder") == null ? 0
						: Float.parseFloat((String) attributes
								.get("renderOrder"));
				Bitmap texture = (Bitmap) textures.get(textureName);

				Box2DHelper.createBodyImage(box2dWorld, textureName, opacity,
						renderOrder, 1, 1, 0, body, new FXVector(0, 0), null,
						texture, 0, false, ColorRGBA.White,
						triangles, uvs, vertices, attributes);
			}

		} else if (shape.equals("polygon")) {
			// then the fixture contains a collision vertices
			FXVector[] vertices = getVectors2D(Utility.split(getValueBetweenStrings(
					nextLine, "vertices: (", ")\n"), "),("));

			for(int i=0;i<vertices.length;i++){
				vertices[i] = Utility.mul(vertices[i], 1.0F);
			}
			Debug.print("create=" + entityName);

			// sort the vertices into clockwise order
			FXVector[] verts = Utility.getSortedPointsClockwise(vertices);
			// The fixture uses the clockwise-sorted verts, while the body image below is built
			// from vertices rather than verts.
			Box2DHelper.createPolygonFixture(body, fixtureName, verts, density,
					categoryBits, maskBits, groupIndex, friction, restitution,
					sensor, massData_mass, "", attributes);
			// As with circles, this line is consumed even when it is not a triangles line. A
			// textured polygon body adds three lines: triangles, uvs and texture.
			nextLine = readLine(reader);

			if (nextLine.startsWith("triangles:")) {
				// the body has a texture, so a body image is created
				int[] triangles = typeCastAsInteger(Utility.split(getValueBetweenStrings(
						nextLine, "triangles: ", "\n"), ","));
				FXVector[] uvs =getVectors2D(Utility.split(getValueBetweenStrings(
						readLine(reader), "uvs: (", ")\n"), "),("));
				String textureName = getValueBetweenStrings(readLine(reader),
						"texture: ", "\n");

				// Image vertices get y negated, flipping them as for the circle quad; the triangle
				// indices refer to positions in vertices.
				for (int i = 0; i < vertices.length; i++) {
					vertices[i].yFX *= -1;
					vertices[i] = Utility.mul(vertices[i], 1.0F);
				}
				float opacity = attributes.get("opacity") == null ? 1
						: Float.parseFloat((String) attributes.get("opacity"));
				float renderOrder = attributes.get("renderOrder") == null ? 0
						: Float.parseFloat((String) attributes
								.get("renderOrder"));
				Bitmap texture = (Bitmap) textures.get(textureName);

				Box2DHelper.createBodyImage(box2dWorld, textureName, opacity,
						renderOrder, 1, 1, 0, body, new FXVector(0, 0), null,
						texture, 0, false, new ColorRGBA(255, 255, 255, 255),
						triangles, uvs, vertices, attributes);
			}

		} else if (shape.equals("edge")) {
			// then the fixture contains an edge
			FXVector[] vertices = getVectors2D(Utility.split(getValueBetweenStrings(
					nextLine, "vertices: (", ")\n"), "),("));

			for(int i=0;i<vertices.length;i++){
				vertices[i] = Utility.mul(vertices[i], 1.0F);
			}

			// Only the first two vertices are used. An edge body reads no extra line, so no image
			// can follow it.
			Box2DHelper.createEdgeFixture(body, fixtureName, vertices[0],
					vertices[1], density, categoryBits, maskBits, groupIndex,
					friction, restitution, sensor, massData_mass, "", attributes);

		}

	}

	/**
	 * Joint entities read no lines beyond their block. bodyA and bodyB are looked up in
	 * Box2DHelper.bodies under ">" plus the name, so those bodies must already be registered
	 * there. A missing one is null, and positionFX then throws NullPointerException.
	 */
	private void createPhysicsJoint(World box2dWorld, String entityName,
			float[] position, DictionaryKeyValue attributes,
			InputStreamReader reader) {

		float degreesToRadians = 0.017453292519943295f;

		// the code below is for the creation of a joint object
		String jointType = (String) attributes.get("jointType");
		String jointName = entityName;
		Body bodyA = (Body) Box2DHelper.bodies.get(">"
				+ attributes.get("bodyA"));
		Body bodyB = (Body) Box2DHelper.bodies.get(">"
				+ attributes.get("bodyB"));

		float worldAnchorA_x = Float.parseFloat(Utility.split(
				(String) attributes.get("worldAnchorA"), ",")[0]);
		float worldAnchorA_y = Float.parseFloat(Utility.split(
				(String) attributes.get("worldAnchorA"), ",")[1]);
		FXVector anchorA = new FXVector(worldAnchorA_x, worldAnchorA_y);
		anchorA = Utility.mul(anchorA, 1.0F);
		// Subtracting the body position turns the world anchor into an offset from that body;
		// anchorB is handled the same way below.
		anchorA = Utility.sub(anchorA, bodyA.positionFX());

		float worldAnchorB_x = Float.parseFloat(Utility.split(
				(String) attributes.get("worldAnchorB"), ",")[0]);
		float worldAnchorB_y = Float.parseFloat(Utility.split(
				(String) attributes.get("worldAnchorB"), ",")[1]);
		FXVector anchorB = new FXVector(worldAnchorB_x, worldAnchorB_y);
		anchorB = Utility.mul(anchorB, 1.0F);
		anchorB = Utility.sub(anchorB, bodyB.positionFX());

		boolean collideConnected = Utility.parseBoolean((String) attributes
				.get("collideConnected"));

		// the joint attributes are passed on as the joint custom properties
		DictionaryKeyValue jointCustomProperties = attributes;
		// Revolute lowerLimit, upperLimit, refAngle and motorSpeed are degrees converted to
		// radians. An unknown jointType creates nothing, and a missing one throws
		// NullPointerException here.
		if (jointType.equals("revolute")) {
			boolean enableLimit = Utility.parseBoolean((String) attributes
					.get("enableLimit"));
			boolean enableMotor = Utility.parseBoolean((String) attributes
					.get("enableMotor"));
			Float jointSpeed = Float.parseFloat((String) attributes
					.get("jointSpeed"));
			float lowerLimit = Float.parseFloat((String) attributes
					.get("lowerLimit"))
					* degreesToRadians;
			float maxMotorTorque = Float.parseFloat((String) attributes
					.get("maxMotorTorque"));
			float motorSpeed = Float.parseFloat((String) attributes
					.get("motorSpeed"))
					* degreesToRadians;
			float refAngle = Float.parseFloat((String) attributes
					.get("refAngle"))
					* degreesToRadians;
			float upperLimit = Float.parseFloat((String) attributes
					.get("upperLimit"))
					* degreesToRadians;

			Box2DHelper.createRevoluteJoint(box2dWorld, jointName, bodyA,
					bodyB, anchorA, anchorB, collideConnected, enableLimit,
					enableMotor, lowerLimit, maxMotorTorque, motorSpeed,
					refAngle, upperLimit, "", jointCustomProperties);
		} else if (jointType.equals("distance")) {
			float dampingRatio = Float.parseFloat((String) attributes
					.get("dampingRatio"));
			float frequency = Float.parseFloat((String) attributes
					.get("frequency"));
			float length = Float.parseFloat((String) attributes.get("length")) * 1.0F;

			Box2DHelper.createDistanceJoint(box2dWorld, jointName, bodyA,
					bodyB, anchorA, anchorB, collideConnected, dampingRatio,
					frequency, length, "", jointCustomProperties);
		} else if (jointType.equals("prismatic")) {
			boolean enableLimit = Utility.parseBoolean((String) attributes
					.get("enableLimit"));
			boolean enableMotor = Utility.parseBoolean((String) attributes
					.get("enableMotor"));
			float localAxisA_x = Float.parseFloat(Utility.split(
					(String) attributes.get("localAxisA"), ",")[0]);
			float localAxisA_y = Float.parseFloat(Utility.split(
					(String) attributes.get("localAxisA"), ",")[1]);
			FXVector localAxisA = new FXVector(localAxisA_x, localAxisA_y);
			// Prismatic lowerLimit, upperLimit and motorSpeed are passed as written; only refAngle
			// goes through degreesToRadians.
			float lowerLimit = Float.parseFloat((String) attributes
					.get("lowerLimit"));
			float maxMotorForce = Float.parseFloat((String) attributes
					.get("maxMotorForce"));
			float motorSpeed = Float.parseFloat((String) attributes
					.get("motorSpeed"));
			float refAngle = Float.parseFloat((String) attributes
					.get("refAngle"))
					* degreesToRadians;
			float upperLimit = Float.parseFloat((String) attributes
					.get("upperLimit"));

			Box2DHelper.createPrismaticJoint(box2dWorld, jointName, bodyA,
					bodyB, anchorA, anchorB, localAxisA, collideConnected,
					enableLimit, enableMotor, lowerLimit, maxMotorForce,
					motorSpeed, refAngle, upperLimit, "", jointCustomProperties);
		} else if (jointType.equals("wheel")) {
			boolean enableMotor = Utility.parseBoolean((String) attributes
					.get("enableMotor"));
			float localAxisA_x = Float.parseFloat(Utility.split(
					(String) attributes.get("localAxisA"), ",")[0]);
			float localAxisA_y = Float.parseFloat(Utility.split(
					(String) attributes.get("localAxisA"), ",")[1]);
			FXVector localAxisA = new FXVector(localAxisA_x, localAxisA_y);
			float maxMotorTorque = Float.parseFloat((String) attributes
					.get("maxMotorTorque"));
			// Wheel motorSpeed is converted from degrees, like the revolute one.
			float motorSpeed = Float.parseFloat((String) attributes
					.get("motorSpeed"))
					* degreesToRadians;
			float springDampingRatio = Float.parseFloat((String) attributes
					.get("springDampingRatio"));
			float springFrequency = Float.parseFloat((String) attributes
					.get("springFrequency"));

			Box2DHelper.createWheelJoint(box2dWorld, jointName, bodyA, bodyB,
					anchorA, anchorB, localAxisA, collideConnected, enableMotor,
					maxMotorTorque, motorSpeed, springDampingRatio,
					springFrequency, "", jointCustomProperties);
		} else if (jointType.equals("rope")) {
			float maxlength = Float.parseFloat((String) attributes
					.get("maxlength"));

			Box2DHelper.createRopeJoint(box2dWorld, jointName, bodyA, bodyB,
					anchorA, anchorB, collideConnected, maxlength, "",
					jointCustomProperties);
		} else if (jointType.equals("motor")) {
			float maxForce = Float.parseFloat((String) attributes
					.get("maxForce"));
			float maxTorque = Float.parseFloat((String) attributes
					.get("maxTorque"));
			Float correctionFactor = Float.parseFloat((String) attributes
					.get("correctionFactor"));

			Box2DHelper.createMotorJoint(box2dWorld, jointName, bodyA, bodyB,
					collideConnected, maxForce, maxTorque, "",
					jointCustomProperties);
		} else if (jointType.equals("weld")) {
			float refAngle = Float.parseFloat((String) attributes
					.get("refAngle"))
					* degreesToRadians;
			float dampingRatio = Float.parseFloat((String) attributes
					.get("dampingRatio"));
			float frequency = Float.parseFloat((String) attributes
					.get("frequency"));

			Box2DHelper.createWeldJoint(box2dWorld, jointName, bodyA, bodyB,
					anchorA, anchorB, collideConnected, refAngle, dampingRatio,
					frequency, "", jointCustomProperties);
		} else if (jointType.equals("friction")) {
			float maxForce = Float.parseFloat((String) attributes
					.get("maxForce"));
			float maxTorque = Float.parseFloat((String) attributes
					.get("maxTorque"));

			Box2DHelper.createFrictionJoint(box2dWorld, jointName, bodyA,
					bodyB, anchorA, anchorB, collideConnected, maxForce,
					maxTorque, "", jointCustomProperties);
		}

	}

	/**
	 * An image block adds four lines after its attributes: vertices, triangles, uvs and texture.
	 * It attaches to the body named by the body attribute, looked up the same way as joint bodies.
	 */
	private void createPhysicsImage(World box2dWorld, String entityName,
			float[] position, DictionaryKeyValue attributes,
			InputStreamReader reader) throws Exception {

		Body body = (Body) Box2DHelper.bodies.get(">"
				+ attributes.get("body"));
		FXVector[] vertices = getVectors2D(Utility.split(getValueBetweenStrings(readLine(reader),
				"vertices: (", ")\n"), "),("));
		for (int i = 0; i < vertices.length; i++) {
			// the coordinates are in relation to the master body,
			// so offset them by the body and image positions and
			// flip the y coordinate upside down (the image is upside
			// down)
			vertices[i].xFX += -body.positionFX().xFX
					* 1.0F + position[0];
			// For body position components (10, 20), an image position of (12, 25) and a vertex
			// (1, 1), x becomes 1 - 10 + 12 = 3, y becomes 1 + 20 - 25 = -4, and the next line
			// flips it to 4.
			vertices[i].yFX += body.positionFX().yFX * 1.0F
					- position[1];
			vertices[i].yFX *= -1;
		}

		int[] triangles = typeCastAsInteger(Utility.split(getValueBetweenStrings(readLine(reader),
				"triangles: ", "\n"), ","));
		FXVector[] uvs = getVectors2D(Utility.split(getValueBetweenStrings(
				readLine(reader), "uvs: (", ")\n"), "),("));

		String textureName = getValueBetweenStrings(readLine(reader),
				"texture: ", "\n");

		float opacity = attributes.get("opacity") == null ? 1
				: Float.parseFloat((String) attributes.get("opacity"));
		float renderOrder = attributes.get("renderOrder") == null ? 0
				: Float.parseFloat((String) attributes.get("renderOrder"));
		Bitmap texture = (Bitmap) textures
				.get(textureName);

		// The image position, not the body position, is passed as the image centre.
		FXVector center = new FXVector(position[0], position[1]);
		center = Utility.mul(center, 1.0F);
		Box2DHelper.createBodyImage(box2dWorld, textureName, opacity,
				renderOrder, 1, 1, 0, body, center,
				null, texture, 0, false, new ColorRGBA(255, 255,
				255, 255), triangles, uvs, vertices,
				attributes);
	}

	// Cleanup
	public void deallocate() {
	}

	// map loading
	private void loadTextures(String texturesLine) {
		// Names are split on commas and trimmed, and empty entries, such as one after a trailing
		// comma, are skipped.
		String[] textureNames = Utility.split(
				getValueBetweenStrings(texturesLine, "textures: ", "\n"), ",");
		for (int i = 0; i < textureNames.length; i++) {
			String name = textureNames[i].trim();
			if (!name.equals("")) {
				Debug.print("Loading Texture: "
						+ textureNames[i], Debug.INFO);
				// Texture files are loaded from /mapData/ plus the trimmed name, which is also the
				// key a polygon's texture line is looked up by.
				Bitmap img = new Bitmap("/mapData/" + name);
				textures.put(name, img);
			}
		}

	}

	/**
	 * Reads one character at a time and drops every '\r', so CRLF files read like LF ones. The
	 * line is returned with its '\n' kept, which the parsers use as an end tag. At end of stream
	 * it returns null even if characters were collected, so a final line with no newline is
	 * dropped.
	 */
	private static String readLine(InputStreamReader input) throws IOException {
		StringBuffer string = new StringBuffer("");
		while (true) {
			int character = input.read();
			if (character == -1) {
				return null;
			}
			if (character == '\r') {
				continue;
			}
			if (character == '\n') {
				string.append('\n');
				return string.toString();
			}

			string.append((char) character);
		}
	}

	/**
	 *
	 * @param line
	 * @param startTag
	 * @param endTag
	 * @return if the tag values are not found it will return a null
	 */
	private String getValueBetweenStrings(String line, String startTag,
			String endTag) {

		int startTagLength = startTag.length();
		// The end tag is searched from the start of the line, not after the start tag. For
		// "position: (1, 2, 3)\n" the tag ends at index 11 and the first ")" is at 18, giving "1,
		// 2, 3". An end tag occurring before that point makes substring throw.
		int startIndex = line.indexOf(startTag);
		int endIndex = line.indexOf(endTag);

		if (startIndex != -1 && endIndex != -1) {
			return line.substring(startIndex + startTagLength, endIndex);
		} else {
			return null;
		}

	}

	/**
	 * Expects at least three comma-separated numbers. Each part is trimmed, so "1, 2, 3" parses,
	 * and parts beyond the third are ignored.
	 */
	private float[] getVector(String line) {
		String[] cordinates = Utility.split(line, ",");
		float x = Float.parseFloat(cordinates[0].trim());
		float y = Float.parseFloat(cordinates[1].trim());
		float z = Float.parseFloat(cordinates[2].trim());
		return new float[] { x, y, z };
	}

	private Vector3[] getVectors(String[] lines) {
		Vector3[] vectors = new Vector3[lines.length];
		for (int i = 0; i < lines.length; i++) {
			float[] vector = getVector(lines[i]);
			vectors[i] = new Vector3(vector[0], vector[1], vector[2]);
		}

		return vectors;
	}

	/**
	 * Same as getVector but with two parts, so a uv of "0.5, 1" gives {0.5, 1}.
	 */
	private float[] getVector2D(String line) {
		String[] cordinates = Utility.split(line, ",");
		float x = Float.parseFloat(cordinates[0].trim());
		float y = Float.parseFloat(cordinates[1].trim());
		return new float[] { x, y };
	}

	/**
	 * Each string is one "x,y" pair, already separated by the caller's split on "),(".
	 */
	private FXVector[] getVectors2D(String[] lines) {
		FXVector[] vectors = new FXVector[lines.length];
		for (int i = 0; i < lines.length; i++) {
			float[] vector = getVector2D(lines[i]);
			vectors[i] = new FXVector(vector[0], vector[1]);
		}

		return vectors;
	}

	/**
	 * Parts are not trimmed, so " 1" throws NumberFormatException; index lists must be written
	 * without spaces.
	 */
	private int[] typeCastAsInteger(String[] inputs) {
		int[] numbers = new int[inputs.length];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = Integer.parseInt(inputs[i]);
		}

		return numbers;
	}

	/**
	 * "attributes: (type=static);(angle=90)\n" gives type mapped to "static" and angle to "90",
	 * with values kept as strings. A line without the tag yields an empty dictionary rather than
	 * null, so callers can test keys with get.
	 */
	private DictionaryKeyValue getAttributes(String line) {
		DictionaryKeyValue attributes = new DictionaryKeyValue();
		String attributeLine = getValueBetweenStrings(line, "attributes: (",
				")\n");
		if (attributeLine != null) {
			String[] pairs = Utility.split(attributeLine, ");(");
			for (int i = 0; i < pairs.length; i++) {
				String[] pair = Utility.split(pairs[i], "=");
				attributes.put(pair[0], pair[1]);
			}
		}
		return attributes;
	}
}
