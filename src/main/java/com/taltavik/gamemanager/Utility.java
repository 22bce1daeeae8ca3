/*
 * Static helpers for a game: easing and interpolation, growing arrays by copying them into larger
 * ones, degree-based trigonometry read from 91-entry lookup tables, point rotation and polygon
 * tests, angle and vertex ordering for FXVector shapes, and string splitting and parsing. The trig
 * functions share sinTable, cosTable and tanTable, which the static initializer fills. getSin and
 * getCos bring any angle into 0..90 through wrapAngle and each other, and the inverse functions
 * search those same tables. getAngleOfLineWithHorizontal builds on getInverseTan, and
 * getSortedPointsClockwise builds on it in turn.
 */
package com.taltavik.gamemanager;

import at.emini.physics2D.util.FXVector;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

public class Utility {

    /**
     * Moves currentValue one step of rate toward destinationValue and clamps at the target so it
     * never overshoots, e.g. approach(5, 7, 3) reaches 8 and returns 7.
     */
    public static float approach(float currentValue, float destinationValue, float rate)
    {
        if (currentValue == destinationValue)
            return currentValue;

        if (currentValue < destinationValue)
        {
            currentValue += rate;

            if (currentValue > destinationValue)
                return destinationValue;
            else
                return currentValue;
        }
        else
        {
            currentValue -= rate;

            if (currentValue < destinationValue)
                return destinationValue;
            else
                return currentValue;

        }

    }



    /**
     * Every stretchArray overload copies the old elements into a new array that is longer by
     * expandby, so the new tail holds null, 0 or false. expandby must not be negative enough to
     * shrink the array, or the allocation or the arraycopy throws.
     */
    public static Bitmap[][] stretchArray(Bitmap[][] array, int expandby)
    {
        Bitmap temp[][] = new Bitmap[array.length + expandby][];

        // arraycopy copies references, so the inner rows of a two-dimensional array are shared
        // with the original, not duplicated.
        System.arraycopy(array, 0, temp, 0, array.length);
        return temp;
    }

    public static Point[] stretchArray(Point[] array, int expandby)
    {
        Point temp[] = new Point[array.length + expandby];

        System.arraycopy(array, 0, temp, 0, array.length);
        return temp;
    }

    public static int[][] stretchArray(int[][] array, int expandby)
    {
        int temp[][] = new int[array.length + expandby][];

        System.arraycopy(array, 0, temp, 0, array.length);
        return temp;
    }

    public static int[] stretchArray(int[] array, int expandby)
    {
        int temp[] = new int[array.length + expandby];

        System.arraycopy(array, 0, temp, 0, array.length);
        return temp;
    }

    public static boolean[] stretchArray(boolean[] array, int expandby)
    {
        boolean temp[] = new boolean[array.length + expandby];

        System.arraycopy(array, 0, temp, 0, array.length);
        return temp;
    }

    /**
     * Linear scan that stops at the first match.
     */
    public static boolean isElementInArray(int[] array, int element)
    {
        for (int i = 0; i < array.length; i++)
        {
            if (array[i] == element)
                return true;
        }
        return false;
    }

    public static SpriteFrame[][] stretchArray(SpriteFrame[][] array, int expandby)
    {
        SpriteFrame[][] temp = new SpriteFrame[array.length + expandby][];

        System.arraycopy(array, 0, temp, 0, array.length);
        return temp;
    }

    /**
     * Acts as a ceiling for either sign, because the int cast truncates toward zero: 2.3 gives 2
     * and then 3, while -1.5 gives -1, which is not below -1.5, so it returns -1.
     */
    public static int roundUp(float num)
    {
        int n = (int)num;
        if (num > n)
            return ++n;
        else
            return n;

    }

    /**
     * time 0 gives valueA and 1 gives valueB; values outside 0..1 extrapolate along the same line.
     */
    public static float lerp(float valueA, float valueB, float time)
    {
        return valueA + (valueB - valueA) * time;
    }

    /**
     * Wraps one Bitmap in a one-element array.
     */
    public static Bitmap[] getArray(Bitmap bm)
    {
        Bitmap[] arr = new Bitmap[1];
        arr[0] = bm;
        return arr;
    }
    //sin table from 0-90
    static float[] sinTable = new float[91];
    /**
     * Each table index is a whole degree, so lookups truncate fractional angles.
     */
    static float[] cosTable = new float[91];
    static float[] tanTable = new float[91];

    /**
     * Runs once when the class loads, so every trig helper can read the tables from its first
     * call.
     */
    static
    {
        for (int i = 0; i <= 90; i++)
        {
            sinTable[i] = (float) Math.sin(Math.toRadians(i));
            cosTable[i] = (float) Math.cos(Math.toRadians(i));
            tanTable[i] = (float) Math.tan(Math.toRadians(i));
        }
    }

    /**
     * After wrapping, angles above 90 use sin(a) = cos(a - 90), and getCos recurses back into
     * getSin, each step taking off 90 until the table can be read, e.g. 120 becomes cosTable[30].
     */
    public static float getSin(float angle)
    {
        angle = wrapAngle(angle);

        if (angle > 90)
            return getCos(angle - 90);
        else
            return sinTable[(int)angle];
    }

    /**
     * Uses cos(a) = -sin(a - 90); e.g. 200 becomes -getSin(110), then -cosTable[20], about -0.94.
     */
    public static float getCos(float angle)
    {
        angle = wrapAngle(angle);

        if (angle > 90)
            return -getSin(angle - 90);
        else
            return cosTable[(int)angle];
    }

    /**
     * Built from the two table lookups, so it has the same whole-degree precision.
     */
    public static float getTan(float angle)
    {
        return getSin(angle) / getCos(angle);
    }

    /**
     * sinTable rises from 0 to 1 over indices 0..90, so the nearest index found is the angle in
     * degrees.
     */
    public static int getInverseSin(float sinValue)
    {
        return binarySearchClosestValue(sinTable, sinValue);
    }

    /**
     * Uses cos(x) = sin(90 - x); the result is in 0..90.
     */
    public static int getInverseCos(float cosValue)
    {
        return 90 - binarySearchClosestValue(sinTable, cosValue);

    }

    /**
     * tanTable also rises with the index, so the ratio maps straight to a whole-degree angle in
     * 0..90.
     */
    public static int getInverseTan(float tanValue)
    {
        return binarySearchClosestValue(tanTable, tanValue);

    }

    /**
     * Binary search over an ascending table. When a step finds the target between r and its
     * neighbour, it returns whichever is nearer, with a tie going to r. For example, 0.52 lies
     * between sin 31 (0.515) and sin 32 (0.530), so it gives 31.
     */
    private static int binarySearchClosestValue(float[] rawData, float target)
    {
        int left_index = 0, right_index = rawData.length - 1;


        while (left_index <= right_index)
        {
            int r = (left_index + right_index) / 2;
            if (target == rawData[r])
                return r;
            else if (target > rawData[r])
            {
                left_index = r + 1;
                if (target < rawData[left_index])
                {
                    if (rawData[left_index] - target < target - rawData[r])
                        return left_index;
                    else
                        return r;
                }
            }
            else if (target < rawData[r])
            {
                right_index = r - 1;
                if (target > rawData[right_index])
                {
                    if (target - rawData[right_index] < rawData[r] - target)
                        return right_index;
                    else
                        return r;
                }
            }
        }

        return -1;
    }

    /**
     * Integer division truncates, e.g. percent(250, 15) is 3750 / 100, which gives 37; num * p is
     * computed in int.
     */
    public static int percent(int num, int p)
    {
        return (num * p) / 100;
    }

    /**
     * Maps any angle into [0, 360): 725 loses 2 * 360 to give 5, and -30 gains 360 to give 330.
     */
    public static float wrapAngle(float angle)
    {
        if (angle >= 360)
            angle -= (360 * (int)(angle / 360f));
        if (angle < 0)
        {
            angle += (360 * (int)(-angle / 360f + 1));
            // For an exact negative multiple such as -360, the added (360 / 360 + 1) * 360 lands
            // on 360, which is folded to 0.
            if (angle == 360)
            {
                angle = 0;
            }
        }
        return angle;
    }

    /**
     * For each edge from poly[j] to poly[i] it takes the cross product of the edge with the vector
     * to c, and returns true only if every product is strictly positive. That is a same-side test
     * for a convex polygon in the winding that gives positive products; a point on an edge, or a
     * polygon wound the other way, gives false.
     */
    public static boolean isPointInsidePolygon(Point c, Point[] poly)
    {
        int count = 0;
        for (int i = 0, j = poly.length - 1; i < poly.length;
             j = i++)
        {
            if (((poly[i].X - poly[j].X) * (c.Y - poly[j].Y) - (poly[i].Y - poly[j].Y) * (c.X - poly[j].X)) > 0)
                count++;
        }
        if (count == poly.length)
            return true;
        else
            return false;
    }

    /**
     * The same test for float coordinates.
     */
    public static boolean isPointInsidePolygon(PointFloat c, PointFloat[] poly)
    {
        int count = 0;
        for (int i = 0, j = poly.length - 1; i < poly.length;
             j = i++)
        {
            if (((poly[i].x - poly[j].x) * (c.y - poly[j].y) - (poly[i].y - poly[j].y) * (c.x - poly[j].x)) > 0)
                count++;
        }
        if (count == poly.length)
            return true;
        else
            return false;
    }

    /**
     * Rotates the point's offset from the pivot by angle degrees with the table sin and cos; at 90
     * a point one unit right of the pivot maps to the pivot's X and one unit lower in Y.
     */
    public static float getRotatedPointX(float pivotX, float pivotY, float pointX, float pointY, float angle)
    {
        return pivotX + (pointX - pivotX) * getCos(angle) + (pointY - pivotY) * getSin(angle);

    }

    public static float getRotatedPointY(float pivotX, float pivotY, float pointX, float pointY, float angle)
    {
        return pivotY - (pointX - pivotX) * getSin(angle) + (pointY - pivotY) * getCos(angle);

    }

    /**
     * Scales the offset on each axis before the same rotation as getRotatedPointX.
     */
    public static float getRotatedScaledPointX(float pivotX, float pivotY, float pointX, float pointY, float angle, float scaleX, float scaleY)
    {
        return pivotX + (pointX - pivotX) * scaleX * getCos(angle) + (pointY - pivotY) * scaleY * getSin(angle);

    }

    public static float getRotatedScaledPointY(float pivotX, float pivotY, float pointX, float pointY, float angle, float scaleX, float scaleY)
    {
        return pivotY - (pointX - pivotX) * scaleX * getSin(angle) + (pointY - pivotY) * scaleY * getCos(angle);

    }

    public static double getAngleOfLineWithHorizontal(Point p1, Point p2)
    {
        int angle = 0;
        // The direction runs from p2 toward p1.
        PointFloat dir = new PointFloat(p1.X - p2.X, p1.Y - p2.Y);
        //maths.normalize
        float lengthSquared = dir.x * dir.x + dir.y * dir.y;
        float inverseLength = 1.0f / (float)Math.sqrt(lengthSquared);
        dir.x *= inverseLength;
        dir.y *= inverseLength;


        // A vertical line has no finite tangent, so 90 is set directly; straight down then takes
        // the 180 + 90 branch, and straight left the 180 - 0 one.
        if (dir.x == 0)
            angle = 90;
        else
            angle = Utility.getInverseTan(Math.abs(dir.y / dir.x));

        // angle holds 0..90 here, and the signs of dir pick the quadrant; e.g. dir (-0.6, 0.8)
        // gives a ratio of 1.333, which maps to 53, then 180 - 53 = 127. The result is always a
        // whole degree, though it is returned as a double.
        if (dir.x < 0 && dir.y >= 0)
            angle = 180 - angle;
        else if (dir.x <= 0 && dir.y < 0)
            angle = 180 + angle;
        else if (dir.x > 0 && dir.y < 0)
            angle = 360 - angle;
        return angle;
    }

    /**
     * Splits on the literal separator text, not a pattern. Adjacent separators give empty strings,
     * and text with no separator gives a one-element array, e.g. "a,,b" gives "a", "" and "b".
     */
    public static String[] split(String original, String separator)
    {
        ArrayList nodes = new ArrayList();
        // Parse nodes into vector
        int index = original.indexOf(separator);
        while (index != -1)
        {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        // Get the last node
        nodes.addElement(original);

        // Create splitted string array
        String[] result = new String[nodes.size()];
        if (nodes.size() > 0)
        {
            for (int loop = 0; loop < nodes.size(); loop++)
            {
                result[loop] = (String) nodes.elementAt(loop);
            }
        }
        return result;
    }

    /**
     * Integer.parseInt throws NumberFormatException on any element that is not a plain integer,
     * including one with surrounding spaces.
     */
    public static int[] parseInt(String[] arr)
    {
        int array[] = new int[arr.length];
        for (int i = 0; i < arr.length; i++)
        {
            array[i] = Integer.parseInt(arr[i]);
        }
        return array;
    }

    /**
     * add, sub and mul return new vectors and leave their inputs unchanged.
     */
    public static FXVector add(FXVector vector1, FXVector vector2)
    {
        return new FXVector(vector1.xFX + vector2.xFX, vector1.yFX + vector2.yFX);
    }

    public static FXVector sub(FXVector vector1, FXVector vector2)
    {
        return new FXVector(vector1.xFX - vector2.xFX, vector1.yFX - vector2.yFX);
    }

    public static FXVector mul(FXVector vector1, float scaler)
    {
        return new FXVector(vector1.xFX * scaler, vector1.yFX * scaler);
    }
    
    /**
     * Surrounding whitespace and case are ignored; any other text, such as "yes", gives false.
     */
    public static boolean parseBoolean(String value){
        return value.trim().equalsIgnoreCase("true");
    }

    /**
     * Unlike mul, this scales vector1 in place and returns that same instance.
     */
    public static FXVector scl(FXVector vector1, float scaler)
    {
        vector1.xFX *= scaler;
        vector1.yFX *= scaler;
        return vector1;
    }
    
     /**
      * Copies the references and sorts the copy in ascending order of each point's whole-degree
      * angle around the centroid, so points within a degree of each other can tie.
      */
     public static FXVector[] getSortedPointsClockwise(FXVector[] points)
    {
        FXVector[] newPoints = new FXVector[points.length];
        for (int k = 0; k < points.length; k++)
        {
            newPoints[k] = points[k];
        }

        //find center of shape
        FXVector sum = new FXVector(0.0f, 0.0f);
        for (int i = 0; i < newPoints.length; i++)
        {
            sum.xFX += newPoints[i].xFX;
            sum.yFX += newPoints[i].yFX;
        }
        FXVector center = new FXVector(sum.xFX / newPoints.length, sum.yFX / newPoints.length);
        float[] angle = new float[newPoints.length];


        for (int i = 0; i < newPoints.length; i++)
        {
            // Center is passed as p1, so each angle measures the direction from the point toward
            // the center.
            angle[i] = (float)Utility.getAngleOfLineWithHorizontal(new Point(center.xFX, center.yFX), new Point(newPoints[i].xFX, newPoints[i].yFX));
        }


        // Exchange sort that swaps angles and points together, keeping angle[i] paired with
        // newPoints[i].
        for (int i = 0; i < newPoints.length - 1; i++)
        {
            for (int j = i + 1; j < newPoints.length; j++)
            {
                if (angle[i] > angle[j])
                {
                    float tempAngle = angle[i];
                    angle[i] = angle[j];
                    angle[j] = tempAngle;

                    FXVector temp = newPoints[i];
                    newPoints[i] = newPoints[j];
                    newPoints[j] = temp;

                }
            }
        }

       return newPoints;
    }

    /**
     * Writes v[k] to index length - 1 - k in a new array; the elements themselves are shared, not
     * copied.
     */
    public static FXVector[] getReverseArray(FXVector[] v)
    {
        FXVector[] vert = new FXVector[v.length];
        for (int i = v.length - 1, k = 0; i >= 0 && k < v.length; i--, k++)
        {
            vert[i] = v[k];
        }
        return vert;
    }
    
    public static int[] getReverseArray(int[] values)
    {
        int[] vert = new int[values.length];
        for (int i = values.length - 1, k = 0; i >= 0 && k < values.length; i--, k++)
        {
            vert[i] = values[k];
        }
        return vert;
    }
    
    /**
     * A NaN x fails both comparisons and is returned unchanged.
     */
    public static float clamp(float x,float min,float max){
        if(x<min){
            return min;
        }
        else if(x>max){
                return max;
        }
        return x;
    }
}
