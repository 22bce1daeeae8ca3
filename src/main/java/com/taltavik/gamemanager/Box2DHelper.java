/*
 * Builds a physics scene for the at.emini physics2D library from a JSON description and draws it.
 * loadWorld reads gravity and creates the World, then load walks the file's body, image and joint
 * arrays. Private get* helpers turn each JSON token into a number, flag, vector or string, using a
 * default when the token is null. The create* methods add the objects to the world and register
 * them in three static dictionaries keyed by "path>name" strings; removeBody and removeJoint later
 * use those same keys. drawWorld calls drawBody for each body, which draws textured meshes through
 * Graphics3D and outlines through Graphics, using a shared static scratch buffer. Each body must
 * get its UserData from createBody before any fixture or image is attached to it.
 */
package com.taltavik.gamemanager;

import at.emini.physics2D.Body;
import at.emini.physics2D.Constraint;
import at.emini.physics2D.Joint;
import at.emini.physics2D.Shape;
import at.emini.physics2D.Spring;
import at.emini.physics2D.World;
import at.emini.physics2D.util.FXVector;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.LoadResources;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class Box2DHelper {

    /**
     * drawBody outlines static bodies in this colour and dynamic bodies in DYNAMIC_BODY_COLOR;
     * every non-dynamic body falls into the static case.
     */
    public static final ColorRGBA STATIC_BODY_COLOR = ColorRGBA.Green;
    public static final ColorRGBA DYNAMIC_BODY_COLOR = ColorRGBA.Red;
    public static final ColorRGBA KINEMATIC_BODY_COLOR = ColorRGBA.White;
    public static final ColorRGBA SENSOR_COLOR = ColorRGBA.Yellow;
    public static final ColorRGBA DISABLED_BODY_COLOR = ColorRGBA.Gray;
    public static final ColorRGBA JOINT_COLOR = ColorRGBA.Black;
    /**
     * Passed as the line width to Bitmap.drawPolygon and Bitmap.drawCircle when outlines are
     * drawn.
     */
    public static final int DRAW_LINE_WIDTH = 5;
    public static final float DRAWING_CULL_DISTANCE = 400.0f;
    /**
     * Maps "path>bodyName" to the Body made by createBody. The chain-segment bodies that load
     * creates are registered here as well, under "path>bodyName_fixtureName".
     */
    public static DictionaryKeyValue bodies;
    /**
     * Maps "path>bodyName>fixtureName" to a Shape. The middle part is read from the owning body's
     * UserData, so the body must already carry it.
     */
    public static DictionaryKeyValue fixtures;
    /**
     * Maps "path>jointName" to a Constraint. Only createRevoluteJoint and createDistanceJoint put
     * entries here.
     */
    public static DictionaryKeyValue joints;
    /**
     * Scratch buffer that drawBody overwrites for every polygon it outlines, so a drawn polygon
     * can have at most 100 corners before indexing runs past the end.
     */
    private static FXVector[] rotatedVertices;
    static {
        // Runs once when the class loads, so the dictionaries and the scratch buffer exist before
        // the first load or draw call.
        initStatics();
    }

    /**
     * Replaces all three dictionaries with empty ones. Calling this again drops every earlier key
     * but leaves the objects in their World, so removeBody and removeJoint can no longer find
     * them.
     */
    public static void initStatics(){
        // Dictionaries
        bodies = new DictionaryKeyValue();
        fixtures = new DictionaryKeyValue();
        joints = new DictionaryKeyValue();
        // Other variables
        rotatedVertices = new FXVector[100];
        // Each slot gets its own FXVector so that drawBody can write xFX and yFX straight into the
        // buffer.
        for (int i=0; i<rotatedVertices.length; i++){
            rotatedVertices[i] = new FXVector();
        }
    }

    /**
     * Loads definition of bodies, fixtures, images and joints of a world and stores them in dictionaries.
     * Bodies, fixtures and joints can be accessed using unique keys of the form path>name.
     * @param path      File path of the json file
     * @param x_offset  For placing the 0,0 position of the world at a specified coordinates
     * @param y_offset  For placing the 0,0 position of the world at a specified coordinates
     * @param initializeEnabled     Passed on to the created bodies
     * @throws Exception    If opening or parsing file fails
     */
    public static void load(World world, String path, float x_offset, float y_offset, boolean initializeEnabled) throws Exception{
        Debug.print("Loading... "+path, Debug.INFO);

        // Any read or parse error leaves this method as an Exception before anything is added to
        // the world.
        String json = LoadResources.loadFileAsString(path);

        JSONObject jWorld = new JSONObject(json);

        // Bodies
        Body[] array_bodies = new Body[jWorld.getJSONArray("body").length()];
        // array_bodies is filled in file order, and counter always equals i when a body is stored.
        // Images and joints refer to bodies by their index in the file's body array, so that order
        // matters.
        int counter = 0;
        for (int i=0; i<array_bodies.length; i++){
            // Base stuff
            JSONObject jBody = jWorld.getJSONArray("body").optJSONObject(i);
            // The get* helpers turn a null token into a default: "" for strings, 0 for numbers,
            // false for flags and (0,0) for vectors. A body with no angle token is therefore
            // created at angle 0.
            String name = Box2DHelper.getString(jBody.getString("name"));
            int     type                       = Box2DHelper.getInt(jBody.getString("type"));
            float   angle                      = Box2DHelper.getFloat(jBody.getString("angle"));
            float   angularDamping             = Box2DHelper.getFloat(jBody.getString("angularDamping"));
            float   angularVelocity            = Box2DHelper.getFloat(jBody.getString("angularVelocity"));
            boolean awake                      = Box2DHelper.getBool(jBody.getString("awake"));
            boolean bullet                     = Box2DHelper.getBool(jBody.getString("bullet"));
            boolean fixedRotation              = Box2DHelper.getBool(jBody.getString("fixedRotation"));
            float   linearDamping              = Box2DHelper.getFloat(jBody.getString("linearDamping"));
            FXVector linearVelocity            = Box2DHelper.getVector2(jBody.optJSONObject("linearVelocity"));
            // This body-level mass is passed to every fixture of the body and becomes that shape's
            // mass; density never reaches the engine.
            float massData_mass                = Box2DHelper.getFloat(jBody.getString("massData-mass"));
            Box2DHelper.getVector2(jBody.optJSONObject("massData-center"));
            Box2DHelper.getFloat(jBody.getString("massData-I"));
            FXVector position                  = Box2DHelper.getVector2(jBody.optJSONObject("position"));
            // x_offset is added as it is and y_offset is subtracted. For example, y_offset 100
            // moves a body stored at y 30 to y -70.
            position.xFX+=x_offset* 1.0f;
            position.yFX+=-y_offset* 1.0f;        //Box2D coordinate system (Y up) to screen coordinate system (Y down)
            // Null when the body has no customProperties array; it is stored in the body's
            // UserData as it is.
            DictionaryKeyValue customProperties = getCustomProperties(jBody.optJSONArray("customProperties"));

            // Creating body
            // Type 0 gives a static body. Type 1 and every other value, including 2, give a
            // dynamic body, because this engine's Body only takes a dynamic flag.
            Body body = createBody(world, name, type != 0, angle, angularDamping, angularVelocity, awake,
                    bullet, fixedRotation, linearVelocity, linearDamping, position, initializeEnabled, true, path,  customProperties);

            // Add body to array, required for creating joints.
            array_bodies[counter++] = body;

            // Creating fixtures (shape)
            for (int j=0; j<jBody.getJSONArray("fixture").length(); j++){
                // Base stuff
                JSONObject jFixture = jBody.getJSONArray("fixture").optJSONObject(j);
                String     fixtureName                   = Box2DHelper.getString(jFixture.getString("name"));
                float      density                       = Box2DHelper.getFloat(jFixture.getString("density"));
                // When the token is null, the category bits default to 1 and the mask to 65535
                // (all 16 bits set). Only the category bits reach the engine, where they become a
                // collision layer on the body.
                int        filter_categoryBits           = jFixture.getString("filter-categoryBits")==null?1:Box2DHelper.getInt(jFixture.getString("filter-categoryBits"));
                int        filter_maskBits               = jFixture.getString("filter-maskBits")==null?65535:Box2DHelper.getInt(jFixture.getString("filter-maskBits"));
                int        filter_groupIndex             = Box2DHelper.getInt(jFixture.getString("filter-groupIndex"));
                float      friction                      = Box2DHelper.getFloat(jFixture.getString("friction"));
                float      restitution                   = Box2DHelper.getFloat(jFixture.getString("restitution"));
                boolean    sensor                        = Box2DHelper.getBool(jFixture.getString("sensor"));
                DictionaryKeyValue customPropertiesFix   = Box2DHelper.getCustomProperties(jFixture.optJSONArray("customProperties"));

                // Creating circle fixture
                if (jFixture.opt("circle")!=null){
                    FXVector center               = Box2DHelper.getVector2(jFixture.optJSONObject("circle").optJSONObject("center"));
                    float    radius               = Box2DHelper.getFloat(jFixture.optJSONObject("circle").getString("radius" ));
                    Box2DHelper.createCircleFixture(body, fixtureName, center, radius, density, filter_categoryBits, filter_maskBits,
                            filter_groupIndex, friction, restitution, sensor, massData_mass, path,  customPropertiesFix);
                }

                // Creating polygon fixture
                else if (jFixture.opt("polygon")!=null){
                    // The vertices come from parallel x and y arrays; see getVectors.
                    FXVector[] vertices             = Box2DHelper.getVectors(jFixture.optJSONObject("polygon").optJSONObject("vertices"));
                    Box2DHelper.createPolygonFixture(body, fixtureName, vertices, density, filter_categoryBits, filter_maskBits,
                            filter_groupIndex, friction, restitution, sensor, massData_mass, path,  customPropertiesFix);
                }

                // Creating edge shape fixture
                else if (jFixture.opt("chain")!=null){
                    // A chain becomes one edge per pair of neighbouring vertices, so n vertices
                    // give n-1 edges. A missing vertices object gives a single point and therefore
                    // no edges.
                    FXVector[] vertices             = Box2DHelper.getVectors(jFixture.optJSONObject("chain").optJSONObject("vertices"));
                    Box2DHelper.getBool(jFixture.optJSONObject("chain").optString("hasNextVertex"));
                    Box2DHelper.getBool(jFixture.optJSONObject("chain").optString("hasPrevVertex"));
                    Box2DHelper.getVector2(jFixture.optJSONObject("chain").optJSONObject("nextVertex"));
                    Box2DHelper.getVector2(jFixture.optJSONObject("chain").optJSONObject("prevVertex"));
                    // Instead of chain shape, creating edge shape
                    for (int ii=0; ii<vertices.length-1; ii++){
                        FXVector startPoint = vertices[ii];
                        FXVector endPoint   = vertices[ii + 1];
                        // Only the first edge goes on the loaded body. Each later edge gets a
                        // fresh body with the same settings, named bodyName_fixtureName. For
                        // example, 4 vertices give edge 0 on the body and edges 1 and 2 on two new
                        // bodies.
                        if (ii==0){
                            Box2DHelper.createEdgeFixture(body, fixtureName, startPoint, endPoint, density,
                                    filter_categoryBits, filter_maskBits, filter_groupIndex, friction, restitution,
                                    sensor, massData_mass, path,  customPropertiesFix);
                        } else {
                            // These extra bodies are not stored in array_bodies, so image and
                            // joint indices still count only the bodies listed in the file.
                            Body newbody = createBody(world, name+"_"+fixtureName, type != 0, angle, angularDamping, angularVelocity, awake,
                                    bullet, fixedRotation, linearVelocity, linearDamping, position, initializeEnabled, true, path,  customProperties);
                            Box2DHelper.createEdgeFixture(newbody, fixtureName, startPoint, endPoint, density,
                                    filter_categoryBits, filter_maskBits, filter_groupIndex, friction, restitution,
                                    sensor, massData_mass, path,  customPropertiesFix);
                        }
                    }
                }
            }
        }

        // Images
        if (jWorld.opt("image")!=null) {
            // Images are read after all bodies exist, because each one is attached to a body found
            // by its index.
            for (int i=0; i<jWorld.getJSONArray("image").length(); i++){
                JSONObject jImage = jWorld.getJSONArray("image").optJSONObject(i);
                getString(jImage.getString("name"));
                float opacity                   = Box2DHelper.getFloat(jImage.getString("opacity"));
                float renderOrder               = Box2DHelper.getFloat(jImage.getString("renderOrder"));
                float scale                     = Box2DHelper.getFloat(jImage.getString("scale"));
                float aspectScale               = Box2DHelper.getFloat(jImage.getString("aspectScale"));
                float angle                     = Box2DHelper.getFloat(jImage.getString("angle"));
                // Index into array_bodies, read through getInt, so "1.0" reads as 1. An index at
                // or beyond the body count throws ArrayIndexOutOfBoundsException.
                int   body                      = Box2DHelper.getInt(jImage.getString("body"));
                FXVector     center              = Box2DHelper.getVector2(jImage.optJSONObject("center"));
                FXVector[]   corners             = Box2DHelper.getVectors(jImage.optJSONObject("corners"));
                String file                     = Box2DHelper.getString(jImage.getString("file"));
                int filter                      = Box2DHelper.getInt(jImage.getString("filter"));
                boolean flip                    = Box2DHelper.getBool(jImage.getString("flip"));
                // A null colorTint token gives 255 for all four channels. Otherwise getIntArray
                // needs plain integer strings, and the array must have at least four entries
                // because indices 0 to 3 are read below.
                int[] colorTint                 = jImage.getString("colorTint")==null?new int[]{255,255,255,255}:Box2DHelper.getIntArray(jImage.getJSONArray("colorTint"));
                int[]         glDrawElements    = Box2DHelper.getIntArray(jImage.optJSONArray("glDrawElements"));
                // The strip indices pass through Utility.getReverseArray before they are used.
                glDrawElements = Utility.getReverseArray(glDrawElements);
                // getVector2D reads flat x,y pairs and stores them in reverse order; these arrays
                // are null when the token is missing.
                FXVector[]   glTexCoordPointer   = Box2DHelper.getVector2D(jImage.optJSONArray("glTexCoordPointer"));
                FXVector[]   glVertexPointer     = Box2DHelper.getVector2D(jImage.optJSONArray("glVertexPointer"));
                for (int ii = 0; ii < glVertexPointer.length; ii++) {
                    // Vertex y is negated to match the screen mapping that drawBody applies to
                    // body positions.
                    glVertexPointer[ii].yFX *= -1.0f;
                    glVertexPointer[ii] = Utility.mul(glVertexPointer[ii], 1.0f);
                }
                for (int ii = 0; ii < glTexCoordPointer.length; ii++) {
                    // The texture v coordinate is flipped within 0..1; for example, 0.25 becomes
                    // 0.75.
                    glTexCoordPointer[ii].yFX = 1f - glTexCoordPointer[ii].yFX;
                }
                DictionaryKeyValue customProperties       =         Box2DHelper.getCustomProperties(jImage.optJSONArray("customProperties"));
                // The file path is used both as the image name and to build the Bitmap. The tint
                // is assembled from the first four colorTint entries.
                createBodyImage(world, file, opacity, renderOrder, scale, aspectScale, angle,
                        array_bodies[body], center, corners, new Bitmap(file), filter, flip, new ColorRGBA(colorTint[0], colorTint[1], colorTint[2], colorTint[3]), glDrawElements,
                        glTexCoordPointer, glVertexPointer, customProperties);
            }
        }

        // Joints
        if (jWorld.opt("joint")!=null) {
            // Joints come last so that both body indices resolve to bodies that already exist.
            for (int k=0; k<jWorld.getJSONArray("joint").length(); k++){
                JSONObject jJoint = jWorld.getJSONArray("joint").optJSONObject(k);
                String         type               = Box2DHelper.getString(jJoint.getString("type"));
                String         name               = Box2DHelper.getString(jJoint.getString("name"));
                FXVector           anchorA          = Box2DHelper.getVector2(jJoint.optJSONObject("anchorA"));
                FXVector           anchorB          = Box2DHelper.getVector2(jJoint.optJSONObject("anchorB"));
                // bodyA and bodyB index array_bodies in file order; a chain-segment body cannot be
                // addressed this way.
                int            bodyA              = Box2DHelper.getInt(jJoint.getString("bodyA"));
                int            bodyB              = Box2DHelper.getInt(jJoint.getString("bodyB"));
                boolean        collideConnected   = Box2DHelper.getBool(jJoint.getString("collideConnected"));
                DictionaryKeyValue customProperties   = Box2DHelper.getCustomProperties(jJoint.optJSONArray("customProperties"));

                    // The type string is compared case-sensitively. A type that matches none of
                    // the eight branches is skipped without any log entry.
                    if (type.equals("revolute")){
                        boolean    enableLimit        = Box2DHelper.getBool(jJoint.getString("enableLimit"));
                        boolean    enableMotor        = Box2DHelper.getBool(jJoint.getString("enableMotor"));
                        Box2DHelper.getFloat(jJoint.getString("jointSpeed"));
                        float      lowerLimit         = Box2DHelper.getFloat(jJoint.getString("lowerLimit"));
                        float      maxMotorTorque     = Box2DHelper.getFloat(jJoint.getString("maxMotorTorque"));
                        float      motorSpeed         = Box2DHelper.getFloat(jJoint.getString("motorSpeed"));
                        float        refAngle         = Box2DHelper.getFloat(jJoint.getString("refAngle"));
                        float        upperLimit       = Box2DHelper.getFloat(jJoint.getString("upperLimit"));
                        // The anchors are passed on exactly as parsed, with no offset added,
                        // unlike body positions.
                        createRevoluteJoint(world, name, array_bodies[bodyA], array_bodies[bodyB], anchorA, anchorB, collideConnected, enableLimit,
                                enableMotor, lowerLimit, maxMotorTorque, motorSpeed, refAngle, upperLimit, path, customProperties);
                    }

                    else if (type.equals("distance")){
                        float      dampingRatio       = Box2DHelper.getFloat(jJoint.getString("dampingRatio"));
                        float      frequency          = Box2DHelper.getFloat(jJoint.getString("frequency"));
                        float      length             = Box2DHelper.getFloat(jJoint.getString("length"));
                        // The returned Spring is not kept here; it is reachable afterwards only
                        // through the joints dictionary.
                        createDistanceJoint(world, name, array_bodies[bodyA], array_bodies[bodyB], anchorA, anchorB, collideConnected, dampingRatio, frequency, length, path, customProperties);
                    }

                    else if (type.equals("prismatic")){
                        boolean    enableLimit        = Box2DHelper.getBool(jJoint.getString("enableLimit"));
                        boolean    enableMotor        = Box2DHelper.getBool(jJoint.getString("enableMotor"));
                        FXVector       localAxisA       = Box2DHelper.getVector2(jJoint.optJSONObject("localAxisA"));
                        float      lowerLimit         = Box2DHelper.getFloat(jJoint.getString("lowerLimit"));
                        float        maxMotorForce    = Box2DHelper.getFloat(jJoint.getString("maxMotorForce"));
                        float        motorSpeed       = Box2DHelper.getFloat(jJoint.getString("motorSpeed"));
                        float        refAngle         = Box2DHelper.getFloat(jJoint.getString("refAngle"));
                        float        upperLimit       = Box2DHelper.getFloat(jJoint.getString("upperLimit"));
                        // This and the later create calls for prismatic, wheel, rope, motor, weld
                        // and friction joints only log a warning and register nothing.
                        createPrismaticJoint(world, name, array_bodies[bodyA], array_bodies[bodyB], anchorA, anchorB, localAxisA, collideConnected, enableLimit,
                                enableMotor, lowerLimit, maxMotorForce, motorSpeed, refAngle, upperLimit, path, customProperties);
                    }

                    else if (type.equals("wheel")){
                        boolean    enableMotor        = Box2DHelper.getBool(jJoint.getString("enableMotor"));
                        FXVector     localAxisA       = Box2DHelper.getVector2(jJoint.optJSONObject("localAxisA"));
                        float    maxMotorTorque     = Box2DHelper.getFloat(jJoint.getString("maxMotorTorque"));
                        float      motorSpeed       = Box2DHelper.getFloat(jJoint.getString("motorSpeed"));
                        float      springDampingRatio = Box2DHelper.getFloat(jJoint.getString("springDampingRatio"));
                        float      springFrequency    = Box2DHelper.getFloat(jJoint.getString("springFrequency"));
                        createWheelJoint(world, name, array_bodies[bodyA], array_bodies[bodyB], anchorA, anchorB, localAxisA, collideConnected,
                                enableMotor, maxMotorTorque, motorSpeed, springDampingRatio, springFrequency, path, customProperties);
                    }

                    else if (type.equals("rope")){
                        float        maxLength        = Box2DHelper.getFloat(jJoint.getString("maxLength"));
                        createRopeJoint(world, name, array_bodies[bodyA], array_bodies[bodyB], anchorA, anchorB, collideConnected,
                                maxLength, path, customProperties);
                    }

                    else if (type.equals("motor")){
                        float        maxForce         = Box2DHelper.getFloat(jJoint.getString("maxForce"));
                        float        maxTorque        = Box2DHelper.getFloat(jJoint.getString("maxTorque"));
                        Box2DHelper.getFloat(jJoint.getString("correctionFactor"));
                        createMotorJoint(world, name, array_bodies[bodyA], array_bodies[bodyB], collideConnected,
                                maxForce, maxTorque, path, customProperties);
                    }

                    else if (type.equals("weld")){
                        float        refAngle         = Box2DHelper.getFloat(jJoint.getString("refAngle"));
                        float        dampingRatio     = Box2DHelper.getFloat(jJoint.getString("dampingRatio"));
                        float        frequency        = Box2DHelper.getFloat(jJoint.getString("frequency"));
                        createWeldJoint(world, name, array_bodies[bodyA], array_bodies[bodyB], anchorA, anchorB, collideConnected,
                                refAngle, dampingRatio, frequency, path, customProperties);
                    }

                    else if (type.equals("friction")){
                        float        maxForce         = Box2DHelper.getFloat(jJoint.getString("maxForce"));
                        float        maxTorque        = Box2DHelper.getFloat(jJoint.getString("maxTorque"));
                        createFrictionJoint(world, name, array_bodies[bodyA], array_bodies[bodyB], anchorA, anchorB, collideConnected,
                                maxForce, maxTorque, path, customProperties);
                    }
            }
        }
    }

    /**
     * Loads a world from a json file
     * @param file
     * @param initializeEnabled     Passed on to load
     * @return
     * @throws Exception
     */
    public static World loadWorld(String file, boolean initializeEnabled) throws Exception{

        // The file is read here only for world settings; load reads and parses it again for
        // bodies, images and joints.
        String fileAsString = LoadResources.loadFileAsString(file);
        JSONObject jWorld = new JSONObject(fileAsString);

        // World basic properties
        FXVector gravity                = Box2DHelper.getVector2(jWorld.optJSONObject("gravity"));
        Box2DHelper.getBool(jWorld.getString("allowSleep"));
        Box2DHelper.getBool(jWorld.getString("autoClearForces"));
        Box2DHelper.getInt(jWorld.getString("positionIterations"));
        Box2DHelper.getInt(jWorld.getString("velocityIterations"));
        Box2DHelper.getInt(jWorld.getString("stepsPerSecond"));
        Box2DHelper.getBool(jWorld.getString("warmStarting"));
        Box2DHelper.getBool(jWorld.getString("continuousPhysics"));
        Box2DHelper.getBool(jWorld.getString("subStepping"));

        // Creating world
        World world = new World();
        // Gravity comes from the "gravity" object. If the object is missing, or its text is "0",
        // gravity is (0,0).
        world.setGravity(gravity);

        // Initializing bodies, fixtures, joints and images with world
        Box2DHelper.load(world, file, 0, 0, initializeEnabled);

        // load was given offsets of 0, so body x and y are kept as stored in the file.
        return world;
    }

    // ************************* CREATE METHODS ***********************************
    /**
     * Creates a body and add to a world. Body info is also stored in a dictionary.
     * @param world
     * @param name                  Unique name of the body. Min one character.
     * @param bodyType              True for a dynamic body, false for a static one.
     * @param angle                 Rotation of the body.
     * @param fixedRotation         Should this body be prevented from rotating?
     * @param position              Position of body.
     * @return
     */
    public static Body createBody(World world, String name, boolean bodyType, float angle, float angularDamping,
                                  float angularVelocity, boolean awake, boolean bullet, boolean fixedRotation,
                                  FXVector linearVelocity, float linearDamping, FXVector position, boolean initializeEnabled,
                                  boolean sleepAllowed, String path, DictionaryKeyValue customProperties) {


        //Setting values
        Body body = new Body(position, Shape.createCircle(1), bodyType);
        // The body starts with the radius 1 circle from its constructor. A fixture method swaps in
        // the real shape later through setShape.
        body.setRotation2FX(angle);
        // The flag is inverted: a body with fixedRotation true becomes non-rotatable.
        body.setRotatable(!fixedRotation);
        world.addBody(body);
        // UserData must be set before any fixture or image is added for this body. Those methods
        // cast getUserData() to UserData and read its name or bodyImageList.
        body.setUserData(new UserData(name,customProperties));

        // Add value to list
        bodies.put(path + ">" + name, body);

        // The key logged here is the same key under which the body was stored in the bodies
        // dictionary.
        Debug.print("Added body: " + path + ">" + name, Debug.INFO);
        return body;
    }

    // Available shapes: CIRCLE, POLYGON, EDGE (simulated with a polygon)
    /**
     * Creates circle shape fixture and sets it as the body's shape. Fixture is also added to a dictionary.
     * @param path
     * @param name          Unique name of the fixture. Min 1 character.
     * @param center        Circle center position.
     * @param radius        Circle shape radius.
     * @param body          The body to which this fixture will be added to.
     */
    public static Shape createCircleFixture(Body body, String name, FXVector center, float radius, float density,
                                            int filter_categoryBits, int filter_maskBits, int filter_groupIndex,
                                            float friction, float restitution, boolean sensor, float massData,
                                            String path, DictionaryKeyValue customProperties){

        // Creating shape
        Shape fixture = Shape.createCircle((int)radius);

        // additional parameters
        fixture.getBoundingRadiusFX();
        // The radius was cast to int above, so 2.9 becomes 2 and any radius below 1 becomes 0. The
        // mass comes from the body-level value that load passes in.
        fixture.setMassFX(massData);

        // Restitution is used as the engine's elasticity.
        fixture.setElasticityFX(restitution);
        fixture.setFrictionFX(friction);
        // Category bits become a collision layer; maskBits and groupIndex are not passed to the
        // engine.
        body.addCollisionLayer(filter_categoryBits);
        // setShape makes this the body's shape. A later fixture method on the same body calls
        // setShape again with its own shape.
        body.setShape(fixture);
        ((UserData)body.getUserData()).isSetShape = true;
        // The fixture's UserData points back to its body. Its name is the last part of the
        // fixtures key, which removeBody rebuilds.
        fixture.setUserData(new UserData(name,customProperties,body));

        // add to dictionary
        fixtures.put(path +">"+ ((UserData)body.getUserData()).name +">"+ name, fixture);

        // log and return
        Debug.print("Added Fixture: "+path +">"+ ((UserData)body.getUserData()).name +">"+ name, Debug.INFO);

        return fixture;
    }

    /**
     * Creates a polygon shape fixture and sets it as the body's shape. Fixture is also added to a dictionary.
     * @param path
     * @param name          Unique name of the fixture. Min 1 character.
     * @param vertices      Array of vertex coordinates
     * @param body          The body to which this fixture will be added to.
     */
    public static Shape createPolygonFixture(Body body, String name, FXVector[] vertices, float density,
                                             int filter_categoryBits, int filter_maskBits, int filter_groupIndex,
                                             float friction, float restitution, boolean sensor, float massData,
                                             String path, DictionaryKeyValue customProperties){

        // Creating shape
        FXVector[] v = Utility.getReverseArray(vertices);
        // The shape is built from the array returned by Utility.getReverseArray, not from the
        // vertices exactly as passed in.
        Shape fixture = new Shape(v);

        // additional parameters
        fixture.setMassFX(massData);
        // Same property mapping as the circle case: restitution becomes elasticity, and only the
        // category bits set a collision layer.
        fixture.setElasticityFX(restitution);
        fixture.setFrictionFX(friction);
        body.addCollisionLayer(filter_categoryBits);
        body.setShape(fixture);
        ((UserData)body.getUserData()).isSetShape = true;
        // UserData is attached after setShape, as in the circle case, so removeBody can read the
        // name from body.shape().
        fixture.setUserData(new UserData(name,customProperties,body));

        // add to dictionary
        fixtures.put(path +">"+ ((UserData)body.getUserData()).name +">"+ name, fixture);

        // log and return
        Debug.print("Added Fixture: "+path +">"+ ((UserData)body.getUserData()).name +">"+ name, Debug.INFO);
        return fixture;
    }

    /**
     * Creates edge shape fixture, simulated with a thin polygon.
     * @param path              File fixture is loaded from
     * @param name              Unique name of the fixture. Min 1 character.
     * @param startPoint        Position of the first point
     * @param endPoint          Position of the second point
     * @param body              body
     * @param friction          how much this fixture resist motion parallel e.g to a ramp
     * @param restitution       elasticity ie how much it bounces
     * @param customProperties  The user data
     */
    public static Shape createEdgeFixture(Body body, String name, FXVector startPoint, FXVector endPoint, float density,
                                          int filter_categoryBits, int filter_maskBits, int filter_groupIndex,
                                          float friction, float restitution, boolean sensor, float massData,
                                          String path, DictionaryKeyValue customProperties){

        // Logs the body position and both end points for each edge.
        Debug.print("Edge Simulated with polygon", Debug.INFO);
        Debug.print("pos:" + body.positionFX().xFX + ", " + body.positionFX().yFX);
        Debug.print("start:" + startPoint.xFX + ", "+ startPoint.yFX);
        Debug.print("end:" + endPoint.xFX + ", "+ endPoint.yFX);
        // Creating shape

        FXVector[] verts = new FXVector[] {
                endPoint,
                startPoint,
                Utility.add(startPoint, new FXVector(0f,-5f)),
                Utility.add(endPoint,new FXVector(0f,-5f))
        };

        // The four corners are end, start, start offset by (0,-5), and end offset by (0,-5). For
        // example, start (0,0) and end (10,0) give (10,0), (0,0), (0,-5), (10,-5): a strip 5 units
        // thick. createPolygonFixture then treats it like any other polygon.
        return Box2DHelper.createPolygonFixture(body, name, verts, density,
                filter_categoryBits, filter_maskBits, filter_groupIndex,
                friction, restitution, sensor, massData,
                path, customProperties);
    }

    // Only revolute and distance joints are supported; the others log a warning and return null.

    /**
     * Creates Revolute Joint
     * @param bodyA             First linking Body
     * @param bodyB             Second Linking Body
     */
    public static Joint createRevoluteJoint(World world, String name, Body bodyA, Body bodyB, FXVector anchorA, FXVector anchorB, boolean collideConnected, boolean enableLimit, boolean enableMotor, float lowerLimit, float maxMotorTorque, float motorSpeed, float referenceAngle, float upperLimit, String path, DictionaryKeyValue customProperties){

        // The constraint links the two bodies at the anchors exactly as given; the limit and motor
        // arguments are not passed to the engine.
        Joint joint = new Joint(bodyA, bodyB, anchorA, anchorB, false);
        // The constraint is added to the world and then stored under path>name, which is the key
        // removeJoint takes.
        world.addConstraint(joint);
        // Add info to the joint and dictionary
        joint.setUserData(new UserData( name,customProperties));
        joints.put(path +">"+ name, joint);

        // Successful Creation log
        Debug.print("Added Joint: "+path +">"+ name, Debug.INFO);

        return joint;
    }

    /**
     * Creates Distance Joint as a spring
     * @param bodyA         First linking Body
     * @param bodyB         Second linking body
     * @param dampingRatio  Used as the spring coefficient.
     */
    public static Spring createDistanceJoint(World world, String name, Body bodyA, Body bodyB, FXVector anchorA, FXVector anchorB, boolean collideConnected, float dampingRatio, float frequency, float length, String path, DictionaryKeyValue customProperties){
        // The Spring is built between the same two anchors and then gets its coefficient.
        Spring joint = new Spring(bodyA, bodyB, anchorA, anchorB, -1);
        joint.setCoefficientFX(dampingRatio);
        world.addConstraint(joint);
        // Add info to the joint and dictionary
        joint.setUserData(new UserData(name,customProperties));
        // Same key pattern as revolute joints, so removeJoint handles both kinds.
        joints.put(path +">"+ name, joint);

        // Successful Creation log
        Debug.print("Added Joint: "+path +">"+ name, Debug.INFO);

        return joint;
    }

    /**
     * Prismatic joints are not supported.
     * @return null
     */
    public static Joint createPrismaticJoint(World world, String name, Body bodyA, Body bodyB, FXVector anchorA, FXVector anchorB, FXVector localAxisA, boolean collideConnected, boolean enableLimit, boolean enableMotor, float lowerLimit, float maxMotorForce, float motorSpeed, float referenceAngle, float upperLimit, String path, DictionaryKeyValue customProperties){
        // Nothing is added to the world or the dictionaries, and load ignores the null return.
        Debug.print("Prismatic joint not supported!!!", Debug.WARNING);
        return null;
    }

    /**
     * Wheel joints are not supported.
     * @return null
     */
    public static Joint createWheelJoint(World world, String name, Body bodyA, Body bodyB, FXVector anchorA, FXVector anchorB, FXVector localAxisA, boolean collideConnected, boolean enableMotor, float maxMotorTorque, float motorSpeed, float springDampingRatio, float springFrequency, String path, DictionaryKeyValue customProperties){
        Debug.print("WHEEL JOINT NOT SUPPORTED!!!!", Debug.WARNING);
        return null;
    }

    /**
     * Rope joints are not supported.
     * @return null
     */
    public static Joint createRopeJoint(World world, String name, Body bodyA, Body bodyB, FXVector anchorA, FXVector anchorB, boolean collideConnected, float maxLength, String path, DictionaryKeyValue customProperties){
        Debug.print("ROPE JOINT NOT SUPPORTED!!!!", Debug.WARNING);
        return null;
    }

    /**
     * Motor joints are not supported.
     * @return null
     */
    public static Joint createMotorJoint(World world, String name, Body bodyA, Body bodyB, boolean collideConnected, float maxForce, float maxTorque, String path, DictionaryKeyValue customProperties){
        Debug.print("MOTOR JOINT NOT SUPPORTED!!!!", Debug.WARNING);
        return null;
    }

    /**
     * Weld joints are not supported.
     * @return null
     */
    public static Joint createWeldJoint(World world, String name, Body bodyA, Body bodyB, FXVector anchorA, FXVector anchorB, boolean collideConnected, float referenceAngle, float dampingRatio, float frequencyHz, String path, DictionaryKeyValue customProperties){
        Debug.print("WELD JOINT NOT SUPPORTED!!!!", Debug.WARNING);
        return null;
    }

    /**
     * Friction joints are not supported.
     * @return null
     */
    public static Joint createFrictionJoint(World world, String name, Body bodyA, Body bodyB, FXVector anchorA, FXVector anchorB, boolean collideConnected, float maxForce, float maxTorque, String path, DictionaryKeyValue customProperties){
        Debug.print("FRICTION JOINT NOT SUPPORTED!!!!", Debug.WARNING);
        return null;

    }

    /**
     * Creates BodyImage object and adds it to the bodyImageList of a specified body
     * @param world
     * @param name          File path of bitmap
     * @param body
     * @param bitmap
     * @param tintColor
     * @param triangles
     * @param uvs
     * @param vertices
     * @param customProperties
     * @return
     */
    public static BodyImage createBodyImage(World world, String name, float opacity, float renderOrder,
                                            float scale, float aspectScale, float angle, Body body, FXVector center,
                                            FXVector[] corners, Bitmap bitmap, int filter, boolean flip,
                                            ColorRGBA tintColor, int[] triangles, FXVector[] uvs, FXVector[] vertices,
                                            DictionaryKeyValue customProperties){
        // The fields below are copied one by one. Arrays and vectors are stored as references, so
        // the caller's objects become part of the image.
        BodyImage bodyImage = new BodyImage();

        bodyImage.name = name;
        bodyImage.opacity = opacity;
        bodyImage.renderOrder = renderOrder;
        bodyImage.scale = scale;
        bodyImage.aspectScale = aspectScale;
        bodyImage.angle = angle;
        bodyImage.body = body;
        bodyImage.center = center;
        bodyImage.corners = corners;
        bodyImage.bitmap = bitmap;
        bodyImage.filter = filter;
        bodyImage.flip = flip;
        bodyImage.colorTint = tintColor;

        bodyImage.strips = triangles;

        int counter=0;
        // Each UV pair becomes two shorts scaled by 255: 1.0 gives 255, and 0.5 gives 127 because
        // the cast truncates 127.5.
        short[] meshUVS = new short[uvs.length*2];
        for (int i=0; i<uvs.length; i++){
            meshUVS[counter++] = (short) (uvs[i].xFX * 255);
            meshUVS[counter++] = (short) (uvs[i].yFX * 255);
        }
        bodyImage.uvs = meshUVS;


        counter=0;
        // Three shorts per vertex, with z always 0. Coordinates are truncated toward zero, so
        // -12.7 becomes -12.
        short[] meshVertices = new short[vertices.length*3];
        for (int i=0; i<vertices.length; i++){
            meshVertices[counter++] = (short) (vertices[i].xFX);
            meshVertices[counter++] = (short) (vertices[i].yFX);
            meshVertices[counter++] = 0;
        }
        bodyImage.vertices = meshVertices;

        // Convert the triangle strip to plain triangles
        ArrayList list = Utility3D.getTrianglesFromStrip(bodyImage.vertices, bodyImage.uvs, bodyImage.strips);
        // getTrianglesFromStrip returns, in order, the vertex array, the UV array and the index
        // array. These replace the strip-based arrays built above.
        bodyImage.vertices = (short[]) list.elementAt(0);
        bodyImage.uvs = (short[]) list.elementAt(1);
        bodyImage.strips = (int[]) list.elementAt(2);

        // customProperties may be null. The body must carry UserData from createBody, because the
        // image is appended to its bodyImageList, which drawBody walks in insertion order.
        bodyImage.customProperties = customProperties;
        ((UserData)body.getUserData()).bodyImageList.addElement(bodyImage);

        sortByRenderOrder(world);
        return bodyImage;
    }

    /**
     * Narrows each int to a short by plain casting, so -1 stays -1 and 70000 wraps to 4464.
     */
    private static short[] getShortArray(int[] iArray){
        short[] sArray = new short[iArray.length];
        for (int ii=0; ii<sArray.length; ii++){
            sArray[ii] = (short) iArray[ii];
        }
        return sArray;
    }

    // ********************** REMOVER METHODS *********************
    /**
     * Removes body and its fixture from the dictionaries and the world.
     * @param world
     * @param path  Key of the body, as filePath>bodyName
     */
    public static void removeBody(World world, String path){
        Debug.print("removeBody: "+path);
        // Bodies
        Body body = (Body)bodies.remove(path);
        // path is the body key "file>bodyName". The shape's UserData name is appended to rebuild
        // the fixture key; for example, "level.json>ground" plus fixture "top" gives
        // "level.json>ground>top". The body's shape must come from a fixture method so that it
        // carries UserData.
        Shape shape = body.shape();
        fixtures.remove(path+">"+((UserData)shape.getUserData()).name);
        // Both dictionary entries are removed before the body leaves the world; images in the
        // body's UserData go with the body.
        world.removeBody(body);
    }

    /**
     * Removes joint from dictionary and world
     * @param world
     * @param path
     */
    public static void removeJoint(World world, String path){
        // The key is "file>jointName", as stored by createRevoluteJoint or createDistanceJoint.
        Constraint joint = (Constraint)joints.remove(path);
        world.removeConstraint(joint);
    }

    /**
     * Fixture removal is not supported; does nothing.
     * @param world
     * @param path
     */
    public static void removeFixture(World world, String path){
    }

    private static void sortByRenderOrder(World world){
        Debug.print("SORT BY RENDER ORDER NOT IMPLEMENTED YET!!!", Debug.WARNING);
    }

    // ********************** RENDERING ***************************

    /**
     * Draws the body sprites and lines
     * @param g
     * @param g3d
     * @param body
     * @param screenStartX
     * @param screenStartY
     * @param screenWidth
     * @param screenHeight
     * @param displayLines
     * @param displaySprites
     */
    public static void drawBody(Graphics g, Graphics3D g3d, Body body, float screenStartX, float screenStartY, int screenWidth, int screenHeight, boolean displayLines, boolean displaySprites){
        // Drawing sprites
        if (displaySprites){
            // Every image of the body is placed at the body's own position and rotation; the
            // per-image center, scale and angle fields are not used here.
            int count = ((UserData)body.getUserData()).bodyImageList.size();
            for (int k=0; k<count; k++){
                BodyImage bodyImage = ((BodyImage)((UserData)body.getUserData()).bodyImageList.elementAt(k));
                float x,y;
                // The y value is negated, and the truncated screen start is subtracted next. For
                // example, body (100, 50) with screen start (20.7, 10) gives x = 100 - 20 = 80 and
                // y = -50 - 10 = -60.
                x = body.positionFX().xFX*1.0f;
                y = -body.positionFX().yFX*1.0f;
                x-=(int)(screenStartX);
                y-=(int)(screenStartY);
                // Radians become degrees, so a rotation of pi/2 gives 90.
                float rotation = (float)(body.rotation2FX() * 180.f / Math.PI);

                Bitmap.drawTexturedPolygon(g3d, bodyImage.vertices, bodyImage.uvs, x, y, bodyImage.renderOrder, rotation, bodyImage.strips, (Bitmap) bodyImage.bitmap, 1.0f, 1.0f);
            }
        }

        // Drawing lines
        if (displayLines){
            Shape shape = body.shape();

            // Draw body center and region
            ColorRGBA drawColor = STATIC_BODY_COLOR; // default

            // Only isDynamic changes the colour; every other body keeps the static colour.
            if (body.isDynamic()){
                drawColor = DYNAMIC_BODY_COLOR;
            }

            final int POLYGON_SHAPE = 1;
            final int CIRCLE_SHAPE = 2;
            int shapeType = POLYGON_SHAPE;
            int vertexCount;
            // A body reporting exactly one vertex is drawn as a circle; any other count is drawn
            // as a polygon.
            if(body.getVertices().length == 1){
                shapeType = CIRCLE_SHAPE;
            }
            switch (shapeType){
                case POLYGON_SHAPE:
                    vertexCount = shape.getCorners().length;
                    // The angle is converted to degrees, and the corners are then rotated by its
                    // negative around the body position. A rotation of pi/2 turns them by -90.
                    float angleOffset = (float)(body.rotation2FX() * 180 / Math.PI);

                    FXVector[] localVertices = shape.getCorners();
                    for (int i=0; i<vertexCount; i++){
                        // The shape corners are local, so each one is shifted by the body position
                        // before the rotation around that position.
                        FXVector v= Utility.add(localVertices[i],body.positionFX());
                        rotatedVertices[i].xFX = Utility.getRotatedPointX(body.positionFX().xFX, body.positionFX().yFX, v.xFX, v.yFX, -angleOffset);
                        rotatedVertices[i].yFX = Utility.getRotatedPointY(body.positionFX().xFX, body.positionFX().yFX, v.xFX, v.yFX, -angleOffset);
                        rotatedVertices[i] = Utility.mul(rotatedVertices[i], 1.0f);
                        // y is negated and the screen start subtracted, as for sprites, but here
                        // the screen start is not truncated to int.
                        rotatedVertices[i].yFX = -rotatedVertices[i].yFX;
                        rotatedVertices[i].xFX -= screenStartX;
                        rotatedVertices[i].yFX -= screenStartY;
                    }
                    // Draws a 4x4 marker shifted by -2 in each direction, so it is centred on the
                    // body position.
                    Bitmap.fillColor(g, (int)((body.positionFX().xFX * 1.0f) - screenStartX) - 2, (int)((-body.positionFX().yFX * 1.0f) - screenStartY) - 2, 4, 4, drawColor.R, drawColor.G, drawColor.B);
                    // vertexCount tells drawPolygon how many buffer entries to use; values left in
                    // later slots from earlier polygons are ignored.
                    Bitmap.drawPolygon(g, rotatedVertices, DRAW_LINE_WIDTH, vertexCount, drawColor.R, drawColor.G, drawColor.B, drawColor.A);
                    break;
                case CIRCLE_SHAPE:
                    angleOffset = (float)(body.rotation2FX() * 180 / Math.PI);

                    // The circle's single corner is offset by the body position, rotated around
                    // it, and mapped to the screen like polygon corners.
                    FXVector center = Utility.add(shape.getCorners()[0], body.positionFX());
                    float x = Utility.getRotatedPointX(body.positionFX().xFX, body.positionFX().yFX, center.xFX, center.yFX, -angleOffset);
                    float y = Utility.getRotatedPointY(body.positionFX().xFX, body.positionFX().yFX, center.xFX, center.yFX, -angleOffset);
                    center.xFX = x;
                    center.yFX = -y;
                    center = Utility.mul(center, 1.0f);
                    center.xFX -= screenStartX;
                    center.yFX -= screenStartY;
                    // The drawn radius is the shape's bounding radius, with no screen scaling.
                    Bitmap.drawCircle(g, center, shape.getBoundingRadiusFX()*1.0f, DRAW_LINE_WIDTH, 16, drawColor.R, drawColor.G, drawColor.B, drawColor.A);
                    break;
            }
        }
    }

    /**
     * Joint drawing is not implemented; does nothing.
     * @param g
     * @param joint
     * @param screenStartX
     * @param screenStartY
     * @param screenWidth
     * @param screenHeight
     */
    public static void drawJoint(Graphics g, Constraint joint, float screenStartX, float screenStartY, int screenWidth, int screenHeight){
    }

    /**
     * Draws all element of a World
     * @param world             Enter the world
     * @param screenStartX      Screen start position. Enter (0,0) to render the world at initial position
     * @param screenStartY      Screen start position. Enter (0,0) to render the world at initial position
     * @param screenWidth
     * @param screenHeight
     * @param displayBodies     Draw body outlines
     * @param displayJoints     Draw joints
     * @param displaySprites    Draw body images
     */
    public static void drawWorld(Graphics g, Graphics3D g3d, World world, float screenStartX, float screenStartY, int screenWidth, int screenHeight, boolean displayBodies, boolean displayJoints, boolean displaySprites){
        // Drawing bodies and images
        int bodyCount = world.getBodyCount();
        // The loop is bounded by getBodyCount, not by the array length, so only the first
        // bodyCount entries are visited.
        Body[] wBodies = world.getBodies();
        for (int i = 0; i < bodyCount; i++){
            Box2DHelper.drawBody(g, g3d, wBodies[i], screenStartX, screenStartY, screenWidth, screenHeight, displayBodies, displaySprites);
        }

        // Drawing joints
        if (displayJoints){
            // Constraints are visited only when displayJoints is set, and each is passed to
            // drawJoint.
            int jointCount = world.getConstraintCount();
            Constraint[] wJoints = world.getConstraints();
            for (int i=0; i<jointCount; i++){
                Box2DHelper.drawJoint(g, wJoints[i], screenStartX, screenStartY, screenWidth, screenHeight);
            }
        }
    }

    // *************************  DOWNCAST HELPER STUFF  *******************************

    private static float getFloat(String jToken) {
        // A null token gives 0; otherwise "2.5" gives 2.5. Text that is not a number throws
        // NumberFormatException.
        if (jToken==null) return 0;
        return Float.parseFloat(jToken);
    }

    private static FXVector[] getVector2D(JSONArray jToken) throws JSONException{
        if (jToken==null) return null;
        // The flat array holds x,y pairs, and an odd trailing value is dropped: 5 values give 2
        // vectors. Pairs are stored in reverse, so [1,2,3,4] gives (3,4), (1,2).
        FXVector[] vectors = new FXVector[jToken.length()/2];
        for (int i=0; i<vectors.length; i++){
            vectors[vectors.length-1-i] = new FXVector(Float.parseFloat(jToken.getString(i*2)),Float.parseFloat(jToken.getString(i*2+1)));
        }
        return vectors;
    }

    private static int getInt(String jToken) {
        if (jToken==null) return 0;
        // The token is parsed as a float and then truncated, so "3.0" reads as 3, "3.9" as 3 and
        // "-2.5" as -2.
        return (int)Float.parseFloat(jToken);
    }

    private static int[] getIntArray(JSONArray jToken) throws Exception{
        if (jToken==null) return null;
        int[] val = new int[jToken.length()];
        for (int i=0; i<val.length; i++){
            // Uses Integer.parseInt, so "255" works but "255.0" throws NumberFormatException.
            val[i] = Integer.parseInt(jToken.getString(i));
        }
        return val;
    }

    private static String getString(String jToken) {
        // Null becomes the empty string, so a name is never null in keys built by the create
        // methods.
        if (jToken==null) return "";
        return jToken;
    }

    private static boolean getBool(String jToken) {
        if (jToken==null) return false;

        // Case-insensitive, so "TRUE" is true; any other text, and null, gives false.
        return jToken.equalsIgnoreCase("true");
    }

    private static FXVector getVector2(JSONObject jToken) throws Exception{
        // Each call returns a new vector, so load can add offsets to a position without touching
        // shared data.
        if (jToken==null) return new FXVector(0f,0f);
        if (jToken.toString().equals("0")) return new FXVector(0f,0f);
        return new FXVector((float)jToken.getDouble("x"), (float)jToken.getDouble("y"));
    }

    private static FXVector[] getVectors(JSONObject jToken) throws Exception{
        // A missing token gives an array holding one zero vector, not an empty array. A polygon
        // then gets a single vertex, and a chain gets no edges.
        if (jToken==null) return new FXVector[]{new FXVector(0f,0f)};
        if (jToken.toString().equals("0")) return new FXVector[]{new FXVector(0f,0f)};

        // The vector count is taken from the x array, and y values are read at the same indices.
        // For example, x [0,1] and y [2,3] give (0,2), (1,3).
        FXVector[] val = new FXVector[jToken.getJSONArray("x").length()];
        for (int i=0; i<val.length; i++){
            val[i] = new FXVector(Float.parseFloat(jToken.getJSONArray("x").getString(i)), Float.parseFloat(jToken.getJSONArray("y").getString(i)));
        }

        return val;
    }

    private static DictionaryKeyValue getCustomProperties(JSONArray jToken) throws Exception{
        DictionaryKeyValue val = new DictionaryKeyValue();

        // A null array returns null, not the empty dictionary built on the line above.
        if (jToken == null) return null;

        // goes through all the properties
        int c=jToken.length();
        // Each property puts its name under the key "name" and its value under the first type key
        // that is present, checked in the order int, float, string, vec2, boolean, color.
        for (int i=0; i<c; i++){
            val.put("name", jToken.optJSONObject( i).getString( "name"));

            if (jToken.optJSONObject(i).getString("int")!=null){
                val.put("int", jToken.optJSONObject(i).getString("int"));
            }

            else if (jToken.optJSONObject(i).getString("float")!=null){
                val.put( "float", jToken.optJSONObject( i).getString("float"));
            }

            else if (jToken.optJSONObject(i).getString("string")!=null){
                val.put( "string", jToken.optJSONObject( i).getString("string"));
            }

            else if (jToken.optJSONObject(i).getString("vec2")!=null){
                val.put( "vec2", jToken.optJSONObject( i).getString("vec2"));
            }

            else if  ((jToken.optJSONObject(i).getString("boolean")!=null)){
                val.put( "boolean",jToken.optJSONObject( i).getString("boolean"));
            }

            else if ((jToken.optJSONObject(i).getString("color")!=null)){
                val.put( "color",jToken.optJSONObject( i).getString("color"));
            }
        }

        return val;
    }

}
