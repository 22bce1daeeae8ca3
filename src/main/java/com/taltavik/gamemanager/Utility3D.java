package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Debug;
import com.taltavik.platform.SpriteFrame;

import javax.microedition.m3g.Transform;

public class Utility3D
{

	/**
	 * Copies the source data in Destination data
	 * <p>
	 * @param Source [in] conatining the float data pointer
	 * @param Destination [in, out] The float data pointer to be copied to with equal size
	 * <p>
	 *
	 */
	public static void copy(float[] Source, float[] Destination)
	{
		// Destination must be at least as long as Source. Only Source.length entries are written.
		for(int i = 0; i < Source.length; i++)
		{
			Destination[i] = Source[i];
		}
	}

	/**
	 * Calculates dot product of two vectors
	 * <p>
	 *
	 * @param v [in] the float array containing the vector data
	 * @param u [in] the float array containing the vector data
	 * <p>
	 * @return dot product of two vector
	 */
	public static float dotProduct(float[] v, float[] u)
	{
		return (v[0] * u[0])  + (v[1] * u[1]) + (v[2] * u[2]);
	}

	/**
	 * Transposes the given matrix into the 2-D array named ResultMatrix
	 *
	 * @param Matrix [in] 2-D float array representing the matrix to be transposed
	 * @param ResultMatrix [in,out] The memory space previously allocated for the Transposed matrix tobe stored
	 */
	public static void transpose(float[][] Matrix, float[][] ResultMatrix)
	{
		int m = Matrix.length;
		int n = Matrix[0].length;

		// ResultMatrix must be at least n by m, and every row of Matrix is assumed to have the
		// length of row 0.
		for  (int c = 0; c < m; c++)
		{
			for (int d = 0; d < n; d++)
			{
				ResultMatrix[d][c] = Matrix[c][d];
			}
		}
	}

	/**
	 * Calculates cross product of two vectors
	 * <p>
	 *
	 * @param v [in] the float array containing the vector data
	 * @param u [in] the float array containing the vector data
	 * @param resultVector [out] float[3] in which the resultant vector is stored
	 * <p>
	 */
	public static void crossProduct(float[] v, float[] u, float[] resultVector)
	{
		resultVector[0] = ((v[1] * u[2]) - (v[2] * u[1]));

		resultVector[1] = ((v[2] * u[0]) - (v[0] * u[2]));

		resultVector[2] = ((v[0] * u[1]) - (v[1] * u[0]));
	}

	/**
	 * Calculates magnitude of of three dimensional vector
	 * <p>
	 * @param v [in] space containing the vector
	 * <p>
	 * @return retutns the magnitude of the vector
	 *
	 */
	public static float magnitudeOfVector(float[] v)
	{
		return (float) Math.sqrt((v[0] * v[0])  + (v[1] * v[1]) + (v[2] * v[2]));
	}

	/**
	 * Calculates squared-magnitude of of three dimensional vector
	 * <p>
	 * @param v [in] space containing the vector
	 * <p>
	 * @return retutns the squared magnitude of the vector
	 *
	 */
	public static float squaredMagnitudeOfVector(float[] v)
	{
		return (v[0] * v[0] ) + (v[1] * v[1]) + (v[2] * v[2]);
	}

	/**
	 * Subtracts two vectors
	 * <p>
	 * @param v [in] space containing the vector
	 * @param u [in] space containing the vector
	 * @param resultVector [out] space to store the resultant vector
	 * <p>
	 *
	 */
	public static void subtractVectors(float[] v, float[] u, float[] resultVector)
	{
		resultVector[0] = v[0] - u[0];
		resultVector[1] = v[1] - u[1];
		resultVector[2] = v[2] - u[2];
	}

	public static void normalizeVector(float[] v, float[] result)
	{
		// A zero-length vector makes len 0, so every component becomes NaN.
		float len = magnitudeOfVector(v);

		result[0] = v[0] / len;
		result[1] = v[1] / len;
		result[2] = v[2] / len;
	}

	public static void scalarMultiplication(float scalar, float[] v)
	{
		// The vector is scaled in place. Only the first 3 entries are touched.
		v[0] *= scalar;
		v[1] *= scalar;
		v[2] *= scalar;
	}

	public static void scalarMultiplication(float scalarX,float scalarY,float scalarZ, float[] v)
	{
		v[0] *= scalarX;
		v[1] *= scalarY;
		v[2] *= scalarZ;
	}

	public static void printVector(float[] v)
	{
		Debug.print("(" + v[0] + ", " + v[1] + ", " + v[2] + ")");
	}

	//This function is used to alter the matrix directly
	public static void postRotateAboutLocalAxis(Transform t, float angleX, float angleY, float angleZ)
	{
		// Axes are applied in the order X, then Y, then Z, each as a separate post-rotation, so
		// swapping the blocks changes the resulting orientation. A zero angle skips its axis
		// entirely.
		if(angleX != 0)
		{
			// The translation (entries 3, 7 and 11 of the row-major matrix) is cleared so the
			// rotation turns the object about its own origin; the saved position is written back
			// afterwards.
			t.get(matrix);

			float xCordinate = matrix[3];
			float yCordinate = matrix[7];
			float zCordinate = matrix[11];

			matrix[3] = matrix[7] = matrix[11] = 0;

			t.set(matrix);

			t.postRotate(angleX, 1f, 0f, 0f);

			t.get(matrix);

			matrix[3] = xCordinate;
			matrix[7] = yCordinate;
			matrix[11] = zCordinate;

			t.set(matrix);
		}

		if(angleY != 0)
		{
			t.get(matrix);

			float xCordinate = matrix[3];
			float yCordinate = matrix[7];
			float zCordinate = matrix[11];

			matrix[3] = matrix[7] = matrix[11] = 0;

			t.set(matrix);

			t.postRotate(angleY, 0f,1f,0f);

			t.get(matrix);

			matrix[3] = xCordinate;
			matrix[7] = yCordinate;
			matrix[11] = zCordinate;

			t.set(matrix);
		}

		if(angleZ != 0)
		{
			t.get(matrix);

			float xCordinate = matrix[3];
			float yCordinate = matrix[7];
			float zCordinate = matrix[11];

			matrix[3] = matrix[7] = matrix[11] = 0;

			t.set(matrix);

			t.postRotate(angleZ, 0f,0f,1f);

			t.get(matrix);

			matrix[3] = xCordinate;
			matrix[7] = yCordinate;
			matrix[11] = zCordinate;

			t.set(matrix);
		}
	}

	//This function is used to alter the matrix directly
	public static void postRotateAboutLocalAxis(Transform t, float[] rotation)
	{
		// Same steps as the three-angle overload, with rotation[0..2] as the X, Y and Z angles;
		// the array needs at least 3 entries.
		if(rotation[0] != 0)
		{
			t.get(matrix);

			float xCordinate = matrix[3];
			float yCordinate = matrix[7];
			float zCordinate = matrix[11];

			matrix[3] = matrix[7] = matrix[11] = 0;

			t.set(matrix);

			t.postRotate(rotation[0], 1f, 0f, 0f);

			t.get(matrix);

			matrix[3] = xCordinate;
			matrix[7] = yCordinate;
			matrix[11] = zCordinate;

			t.set(matrix);
		}

		if(rotation[1] != 0)
		{
			t.get(matrix);

			float xCordinate = matrix[3];
			float yCordinate = matrix[7];
			float zCordinate = matrix[11];

			matrix[3] = matrix[7] = matrix[11] = 0;

			t.set(matrix);

			t.postRotate(rotation[1], 0f,1f,0f);

			t.get(matrix);

			matrix[3] = xCordinate;
			matrix[7] = yCordinate;
			matrix[11] = zCordinate;

			t.set(matrix);
		}

		if(rotation[2] != 0)
		{
			t.get(matrix);

			float xCordinate = matrix[3];
			float yCordinate = matrix[7];
			float zCordinate = matrix[11];

			matrix[3] = matrix[7] = matrix[11] = 0;

			t.set(matrix);

			t.postRotate(rotation[2], 0f,0f,1f);

			t.get(matrix);

			matrix[3] = xCordinate;
			matrix[7] = yCordinate;
			matrix[11] = zCordinate;

			t.set(matrix);
		}
	}

	/**
	 * Shared 16-float scratch buffer that every Transform helper here overwrites via
	 * Transform.get, so none of these helpers may be nested or called from two threads at once.
	 */
	public static float[] matrix = new float[16];
	// This function is used to alter the matrix directly
	public static void postTranslateAboutGlobalAxis(Transform t, float x, float y, float z)
	{
		// Adds to the current translation in world axes, ignoring the transform's rotation and
		// scale.
		t.get(matrix);

		matrix[3] += x;
		matrix[7] += y;
		matrix[11] += z;

		t.set(matrix);
	}

	// This function is used to alter the matrix directly
	public static void postRotateAboutLineParallelToXaxisInXYplane(Transform t, float yIntercept, float angle)
	{
		t.get(matrix);

		float xCordinate = matrix[3];
		float yCordinate = matrix[7];
		float zCordinate = matrix[11];

		matrix[3] = matrix[7] = matrix[11] = 0;

		// While rotating, the translation is zeroed, and the line at yIntercept is moved onto the
		// X axis, rotated about and moved back. The saved translation is then added to the offset
		// that this leaves.
		t.set(matrix);

		t.postTranslate(0f, yIntercept, 0f);
		t.postRotate(angle, 1f, 0f, 0f);
		t.postTranslate(0f, -yIntercept, 0f);

		t.get(matrix);
		matrix[3] += xCordinate;
		matrix[7] += yCordinate;
		matrix[11] += zCordinate;

		t.set(matrix);
	}

	//This function is used to alter the matrix directly
	public static void postTranslateAboutGlobalAxis(Transform t, float[] vector)
	{
		t.get(matrix);

		matrix[3] += vector[0];
		matrix[7] += vector[1];
		matrix[11] += vector[2];

		t.set(matrix);
	}

	//This function is used to alter the matrix directly
	public static void setTranslate(Transform t, float x, float y, float z)
	{
		t.get(matrix);

		matrix[3] = x;
		matrix[7] = y;
		matrix[11] = z;

		t.set(matrix);
	}

	//This function is used to alter the matrix directly
	public static void setTranslate(Transform t, float[] position)
	{
		t.get(matrix);

		matrix[3] = position[0];
		matrix[7] = position[1];
		matrix[11] = position[2];

		t.set(matrix);
	}

	//This function is used to alter the matrix directly
	public static void setTranslateY(Transform t, float y)
	{
		t.get(matrix);
		matrix[7] = y;
		t.set(matrix);
	}


	//This function is used to alter the matrix directly
	public static void setTranslateZ(Transform t, float z)
	{
		t.get(matrix);
		matrix[11] = z;
		t.set(matrix);
	}


	//This function is used to alter the matrix directly
	public static void setScale(Transform t, float[] scale)
	{
		// Overwrites only the diagonal, so any existing rotation in those entries is replaced, not
		// multiplied.
		t.get(matrix);
		matrix[0] = scale[0];
		matrix[5] = scale[1];
		matrix[10] = scale[2];
		t.set(matrix);
	}

	public static void printPosition(Transform t)
	{
		float[] position = new float[3];
		getPosition(t, position);
		Debug.print("(" + position[0] + "," + position[1] + "," + position[2] + ")");
	}

	public static void getPosition(Transform t, float[] position)
	{
		t.get(matrix);
		position[0] = matrix[3];
		position[1] = matrix[7];
		position[2] = matrix[11];
	}

	public static float[] getNewVector(float x, float y, float z)
	{
		return new float[]
				{
				x, y, z
				};
	}

	public static short[] scaleArrayElements(short[] array, float scaleFactor)
	{
		short[] newArray = new short[array.length];

		for(int i = 0; i < array.length; i++)
		{
			// The cast truncates toward zero and wraps on short overflow, so 3 * 0.5 gives 1.
			newArray[i] = (short)(array[i] * scaleFactor);
		}
		return newArray;
	}

	public static short[] scaleArrayElements(short[] array, float[] scaleFactor)
	{
		short[] newArray = new short[array.length];

		// Elements are read as xyz triples, so the length must be a multiple of 3 or the last
		// iteration goes past the end.
		for(int i = 0; i < array.length; i+=3)
		{
			newArray[i] = (short)(array[i] * scaleFactor[0]);
			newArray[i+1] = (short)(array[i+1] * scaleFactor[1]);
			newArray[i+2] = (short)(array[i+2] * scaleFactor[2]);
		}
		return newArray;
	}

	public static short[] translateArrayElements(short[] array, float x, float y, float z)
	{
		short[] newArray = new short[array.length];

		for(int i = 0; i < array.length; i+=3)
		{
			// One unit of offset is 255 in vertex units. For example, x = 0.5 adds 127.5, which
			// truncates to 127. The sum is cast to short, so values beyond the short range wrap
			// around.
			newArray[i] = (short)(array[i] + x * 255f);
			newArray[i+1] = (short)(array[i+1] + y * 255f);
			newArray[i+2] = (short)(array[i+2] + z * 255f);
		}
		return newArray;
	}

	public static short[] translateArrayElements(short[] array, float[] translation)
	{
		short[] newArray = new short[array.length];

		for(int i = 0; i < array.length; i+=3)
		{
			newArray[i] = (short)(array[i] + translation[0] * 255f);
			newArray[i+1] = (short)(array[i+1] + translation[1] * 255f);
			newArray[i+2] = (short)(array[i+2] + translation[2] * 255f);
		}
		return newArray;
	}

	public static short maxX(short[] array)
	{
		// Elements are read as xyz triples starting at index 0. An empty array throws instead of
		// returning a value.
		short maxValue = array[0];
		for(int i=3; i<array.length; i+=3)
		{
			if(array[i] > maxValue)
				maxValue = array[i];
		}
		return maxValue;
	}

	public static short maxY(short[] array)
	{
		short maxValue = array[1];
		for(int i=4; i<array.length; i+=3)
		{
			if(array[i] > maxValue)
				maxValue = array[i];
		}
		return maxValue;
	}

	public static short maxZ(short[] array)
	{
		short maxValue = array[2];
		for(int i=5; i<array.length; i+=3)
		{
			if(array[i] > maxValue)
				maxValue = array[i];
		}
		return maxValue;
	}

	public static float[] getDimensions(short[] array)
	{
		float[] dimensions = new float[3];
		// Extents are divided by 128. For example, x from -128 to 128 gives a width of 2.0.
		dimensions[0] = (maxX(array) - minX(array)) / 128f;
		dimensions[1] = (maxY(array) - minY(array)) / 128f;
		dimensions[2] = (maxZ(array) - minZ(array)) / 128f;
		return dimensions;
	}

	public static short minX(short[] array)
	{
		short minValue = array[0];
		for(int i=3; i<array.length; i+=3)
		{
			if(array[i] < minValue)
				minValue = array[i];
		}
		return minValue;
	}

	public static short minY(short[] array)
	{
		short minValue = array[1];
		for(int i=4; i<array.length; i+=3)
		{
			if(array[i] < minValue)
				minValue = array[i];
		}
		return minValue;
	}

	public static short minZ(short[] array)
	{
		short minValue = array[2];
		for(int i=5; i<array.length; i+=3)
		{
			if(array[i] < minValue)
				minValue = array[i];
		}
		return minValue;
	}

	public static SpriteFrame[][] stretchArray(SpriteFrame[][] src, int expandby)
	{
		// The added rows are left null, and only the row references are copied, not the frames
		// themselves.
		SpriteFrame[][] dest = new SpriteFrame[src.length + expandby][];
		System.arraycopy(src, 0, dest, 0, src.length);
		return dest;
	}

	public static void setLookAt(Transform cameraTransform, float[] position, float[] look) throws NullPointerException,IllegalArgumentException
	{
		// The camera's Z translation is zeroed before the arguments are checked, so it is changed
		// even when an exception is thrown afterwards.
		Utility3D.setTranslateZ(cameraTransform, 0f);

		float[] up = {0.0f,1.0f,0.0f};

		float lookOrient[] = new float[3]; //This is the vector which represents a line from position co-ordinates to look co-ordinates 
		float normLook[] = new float[3]; //This is the normalized vector from position to target
		float normUp[] = new float[3]; //Normalized up vector
		float tempS[] = new float[3];
		float tempU[] = new float[3];
		float tempValue = 0; //For temporary values

		//testing the arguments...
	    if((position != null) && (look != null) && (up != null))
	    {
			if((position.length == 3) && (look.length == 3) && (up.length == 3))
			{
				if((up[0] == 0.0f) && (up[1] == 0.0f) && (up[2] == 0.0f))
				{
					throw new IllegalArgumentException();
				}

				// A look point equal to the position would give a zero-length direction, and
				// normalizing it would divide by zero.
				if((position[0] == look[0]) && (position[1] == look[1]) &&
				(position[2] == look[2]))
				{
					throw new IllegalArgumentException();
				}

				for(int i=0; i< position.length; i++)
				{
					lookOrient[i] = look[i] - position[i]; // representing the vector along the line joining two points (These are the -Z value in the final matrix)
				}

				//Normalizing the above vector
				tempValue = (float)Math.sqrt((lookOrient[0] * lookOrient[0]) + (lookOrient[1] * lookOrient[1]) + (lookOrient[2] * lookOrient[2])); //vector magnitude

				for(int i=0; i<lookOrient.length; i++)
				{
					normLook[i] = lookOrient[i] / tempValue;
				}

				tempValue = (float)Math.sqrt((up[0] * up[0]) + (up[1] * up[1]) + (up[2] * up[2])); //vector magnitude of Up vector

				for(int i=0; i<up.length; i++)
				{
					normUp[i] = up[i] / tempValue;
				}

				//side vector = look x up, then recomputed up vector = side x look
				tempS[0] = (normLook[1] * normUp[2]) - (normLook[2] * normUp[1]);
				tempS[1] = (normLook[2] * normUp[0]) - (normLook[0] * normUp[2]);
				tempS[2] = (normLook[0] * normUp[1]) - (normLook[1] * normUp[0]);

				// Normalizing the side vector, whose length is the sine of the look-up angle; the
				// recomputed up vector is then of unit length too
				tempValue = (float)Math.sqrt((tempS[0] * tempS[0]) + (tempS[1] * tempS[1]) + (tempS[2] * tempS[2]));

				for(int i=0; i<tempS.length; i++)
				{
					tempS[i] = tempS[i] / tempValue;
				}

				tempU[0] = (tempS[1] * normLook[2]) - (tempS[2] * normLook[1]);
				tempU[1] = (tempS[2] * normLook[0]) - (tempS[0] * normLook[2]);
				tempU[2] = (tempS[0] * normLook[1]) - (tempS[1] * normLook[0]);

			    float temp[] = new float[16];

			    // The columns hold the side, the recomputed up and the negated look direction,
			    // with the position in the translation column, so the camera looks down its local
			    // -Z.
			    temp[0] = tempS[0];
			    temp[1] = tempU[0];
			    temp[2] = -1f * normLook[0];
			    temp[3] = position[0];
			    temp[4] = tempS[1];
				temp[5] = tempU[1];
			    temp[6] = -1f * normLook[1];
			    temp[7] = position[1];
			    temp[8] = tempS[2];
			    temp[9] = tempU[2];
			    temp[10] = -1f * normLook[2];
			    temp[11] = position[2];
			    temp[12] = 0f;
			    temp[13] = 0f;
			    temp[14] = 0f;
			    temp[15] = 1f;

			    cameraTransform.set(temp);
			}
			else
			{
				throw new IllegalArgumentException();
			}
	    }
	    else
	    {
	    	throw new NullPointerException();
	    }
	}


	public static boolean isVectorsEqual(float[] vector1, float[] vector2)
	{
		if(vector1[0] == vector2[0] && vector1[1] == vector2[1] && vector1[2] == vector2[2])
			return true;
		else
			return false;
	}

	public static void getRotatedPoints(PointFloat[] points, float anchorX, float anchorY, float angle, PointFloat[] result)
	{
		for(int i=0; i<points.length; i++)
		{
			// Missing result entries are created on demand, while existing ones are reused. result
			// must hold at least points.length entries.
			if(result[i] == null)
			{
				result[i] = new PointFloat();
			}

			result[i].x = Utility.getRotatedPointX(anchorX, anchorY, points[i].x, points[i].y, angle);
			result[i].y = Utility.getRotatedPointY(anchorX, anchorY, points[i].x, points[i].y, angle);
		}
	}

	public static float[] getVector(float x, float y, float z)
	{
		return new float[]
					   {
		x,y,z
					   };
	}

	public static Transform createPixelPerfectProjectionMatrix(float right, float left, float top, float bottom, float far, float near)
	{
		//	v = Projection * Modelview * v.
		//Instead of scaling model all the vertices of the model by +-128.
		//The projection matrix can be set to this matrix to ensure pixel perfect result
		//	The bounds of projection matrix should have following characteristics:
		//	right = screenWidth/2 (i.e used in with positive x-coordinate)
		//	left  = -(screenWidth/2) (i.e used in with negative x-coordinate)
		//	top   = -(screenHeight/2) (i.e used in with positive y-coordinate)
		//	bottom= screenHeight/2 (i.e used in with negative y-coordinate)
		//	far   = 1 (i.e used in with positive z-coordinate)
		//	near  = -1 (i.e used in with negative z-coordinate)
		//	x_orth = 2/(right-left)
		//	y_orth = 2/(top-bottom)
		//	z_orth = -2/(far-near)

		float x_orth = 2f / (right - left);
		// With right = 120 and left = -120, x_orth = 2/240, so a vertex at x = 120 maps to 1.0 in
		// clip space.
		float y_orth = 2f / (top - bottom);
		float z_orth = -2f / (far - near);

		float tx = -(right+left)/(right-left);
		float ty = -(top+bottom)/(top-bottom);
		float tz = -(far+near)/(far-near);

		float[] val = new float[16];

		val[0] = x_orth;
		val[1] = 0;
		val[2] = 0;
		val[3] = tx;
		val[4] = 0;
		val[5] = y_orth;
		val[6] = 0;
		val[7] = ty;
		val[8] = 0;
		val[9] = 0;
		val[10] = z_orth;
		val[11] = tz;
		// Transform.set reads row-major, so the offsets go in the translation column, entries 3,
		// 7 and 11.
		val[12] = 0;
		val[13] = 0;
		val[14] = 0;
		val[15] = 1;

		Transform projMatrix = new Transform();
		projMatrix.set(val);

		return projMatrix;
	}

	// this is the method that will generate new vertices and vertex UV for array.TRIANGLES appearance.
	public static ArrayList getTrianglesFromStrip(short vertices[], short uvs[], int triangleStrips[])
	{
		// Each index pulls 3 position shorts and 2 UV shorts, expanding shared vertices into one
		// entry per triangle corner.
		short verts[] = new short[triangleStrips.length * 3];
		short textures[] = new short[triangleStrips.length * 2];

		// Every triangle is recorded as a strip of length 3. Any leftover indices beyond a
		// multiple of 3 get no entry here.
		int stripLengths[] = new int[triangleStrips.length / 3];

		int j = 0;
		int k = 0;

		for (int i = 0; i < triangleStrips.length; i++)
		{
			verts[j++] = vertices[triangleStrips[i] * 3];
			verts[j++] = vertices[triangleStrips[i] * 3 + 1];
			verts[j++] = vertices[triangleStrips[i] * 3 + 2];
			
			textures[k++] = uvs[triangleStrips[i] * 2];
			textures[k++] = uvs[triangleStrips[i] * 2 + 1];
		}
		
		for (int i = 0; i < stripLengths.length; i++)
		{
			stripLengths[i] = 3;
		}
		
		// The list order is vertices, then UVs, then strip lengths, and callers read the entries
		// by position.
		ArrayList list = new ArrayList(3);
		
		list.addElement(verts);
		list.addElement(textures);
		list.addElement(stripLengths);
		
		return list;
	}
}
