/*
 * Reads comma-separated numeric text from classpath resources into byte, short and int arrays, and
 * reads a whole resource into a String. Each loader adds a leading slash if one is missing, so the
 * name resolves from the classpath root. It then opens the resource through an InputStreamReader
 * and pulls characters from readChunk in chunks of at most 1000, refilling as it uses them up. The
 * 1D loaders grow a 1000-slot buffer with expandArray and trim it at the end. Any exception, such
 * as a missing resource or a malformed number, is logged through Debug and gives a null result.
 */
package com.taltavik.platform;

import java.io.InputStream;
import java.io.InputStreamReader;

public class LoadResources {

    /**
     * @param fileName The name of the file to load
     * @return Load a file as a 2d array and return it, for any error, return null
     */
    public static byte[][] load2DArrayFromFile_returnByte(String fileName, int lengthX, int lengthY) {
        // The name is resolved from the classpath root, so "maps/a.dat" becomes "/maps/a.dat".
        if (!fileName.startsWith("/")) fileName = "/" + fileName;
        // Rows are indexed by y first, so array[y][x] holds the x-th value of row y.
        byte[][] array = new byte[lengthY][lengthX];
        String aux = "";
        try {
            InputStream is = LoadResources.class.getResourceAsStream(fileName);
            InputStreamReader fr = new InputStreamReader(is);
            char[] fileCharArray = readChunk(fr);
            // j is the read position inside the current chunk, and aux gathers the characters of
            // the number being read until a comma ends it.
            int j = 0;
            for (int y = 0; y < lengthY; y++) {
                int x = 0;
                while (x < lengthX) {
                    // The position moves forward before the bounds check, so the chunk is refilled
                    // as soon as its last character is taken, and the character already in c is
                    // still handled below.
                    char c = fileCharArray[j++];
                    if (j >= fileCharArray.length) {
                        j = 0;
                        fileCharArray = readChunk(fr);
                    }
                    // Every value must be followed by a comma, including the last one of each row.
                    // Any other character, such as a newline or a space, is added to aux, makes
                    // the parse throw, and the method returns null.
                    if (c == ',') {
                        array[y][x] = Byte.parseByte(aux);
                        aux = "";
                        x++;
                        continue;
                    }
                    aux += c;
                }
            }
            // Reading stops after lengthX * lengthY commas, and any characters left in the
            // resource are ignored. For example, lengthX 3 and lengthY 2 read exactly six values.
            fr.close();
            return array;
        } catch (Exception e) {
            Debug.print("Exception LoadResources:" + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param fileName The name of the file to load
     * @return Load a file as a 2d array and return it, for any error, return null
     */
    public static short[][] load2DArrayFromFile_returnShort(String fileName, int lengthX, int lengthY) {
        // This parses the same way as the byte version, but uses Short.parseShort, so each value
        // must lie in -32768 to 32767.
        if (!fileName.startsWith("/")) fileName = "/" + fileName;
        short[][] array = new short[lengthY][lengthX];
        String aux = "";
        try {
            InputStream is = LoadResources.class.getResourceAsStream(fileName);
            InputStreamReader fr = new InputStreamReader(is);
            char[] fileCharArray = readChunk(fr);
            int j = 0;
            for (int y = 0; y < lengthY; y++) {
                int x = 0;
                while (x < lengthX) {
                    char c = fileCharArray[j++];
                    if (j >= fileCharArray.length) {
                        j = 0;
                        fileCharArray = readChunk(fr);
                    }
                    if (c == ',') {
                        array[y][x] = Short.parseShort(aux);
                        aux = "";
                        x++;
                        continue;
                    }
                    aux += c;
                }
            }
            fr.close();
            return array;
        } catch (Exception e) {
            Debug.print("Exception LoadResources:" + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param filePath Full path of the file to load
     * @return Load a file as a string and return it, for any error, return null
     */
    public static String loadFileAsString(String filePath) {
        // Unlike the array loaders, this reads until readChunk reports the end of the stream, so
        // the whole resource is returned. An empty resource gives an empty string.
        if (!filePath.startsWith("/")) filePath = "/" + filePath;
        try {
            InputStream is = LoadResources.class.getResourceAsStream(filePath);
            // The reader is built without a charset, so the bytes are decoded with the platform
            // default charset.
            InputStreamReader fr = new InputStreamReader(is);
            String text = "";
            while (true) {
                char fileCharArray[] = readChunk(fr);
                if (fileCharArray == null) break;
                text += new String(fileCharArray);
            }
            fr.close();
            return text;
        } catch (Exception e) {
            Debug.print(e);
            e.printStackTrace();
            return null;
        }
    }

    // loads given data file and returns all values in int array
    public static int[] loadArrayFromFile_returnInt(String fileName) {
        if (!fileName.startsWith("/")) fileName = "/" + fileName;

        // The buffer starts at 1000 slots and grows by 1000 whenever it is full. For example, the
        // 1001st value raises it to 2000.
        int[] array = new int[1000];
        String aux = "";
        int index = 0; // read from the char start from this index
        char c;

        try {

            InputStream is = LoadResources.class.getResourceAsStream(fileName);
            InputStreamReader fr = new InputStreamReader(is);
            char[] fileCharArray = readChunk(fr);

            int arrayIndex = 0; // index of the int array
            // The data must end with "},". Without that terminator the loop reads past the end of
            // the stream, the null chunk throws, and the method returns null.
            while (true) {
                c = fileCharArray[index++];
                if (index >= fileCharArray.length) {
                    index = 0;
                    fileCharArray = readChunk(fr);
                }
                if (c == ',') {
                    // The terminator is checked before parsing, so "}" is never passed to
                    // Integer.parseInt.
                    if (aux.equals("}")) {
                        fr.close();
                        break;
                    }
                    if (arrayIndex >= array.length)
                        array = expandArray(array, 1000);
                    array[arrayIndex] = Integer.parseInt(aux);
                    aux = "";
                    arrayIndex++;
                } else {
                    aux += c;
                }
            }

            // remove unnecessary space (as the buffer is 1000)
            int[] newArray = new int[arrayIndex];
            // Trimming to arrayIndex makes the returned length equal the number of values. A
            // resource holding only "}," gives an empty array.
            System.arraycopy(array, 0, newArray, 0, arrayIndex);
            return newArray;

        } catch (Exception e) {
            Debug.print("Exception LoadResources:" + e);
            e.printStackTrace();
        }

        // This is reached only after an exception, because the try block returns on success.
        return null;
    }

    // loads given data file and returns all values in short array
    public static short[] loadArrayFromFile_returnShort(String fileName) {
        // Same format as the int loader, including the "}," terminator, but values are parsed as
        // shorts, and the resolved name is logged before the resource is opened.
        if (!fileName.startsWith("/")) fileName = "/" + fileName;
        Debug.print("file:" + fileName);
        short[] array = new short[1000];
        String aux = "";
        int index = 0; // read from the char start from this index
        char c;

        try {

            InputStream is = LoadResources.class.getResourceAsStream(fileName);
            InputStreamReader fr = new InputStreamReader(is);
            char fileCharArray[] = readChunk(fr);

            int arrayIndex = 0; // index of the short array
            while (true) {
                c = fileCharArray[index++];
                if (index >= fileCharArray.length) {
                    index = 0;
                    fileCharArray = readChunk(fr);
                }
                if (c == ',') {
                    if (aux.equals("}")) {
                        fr.close();
                        break;
                    }
                    if (arrayIndex >= array.length)
                        array = expandArray(array, 1000);
                    array[arrayIndex] = Short.parseShort(aux);
                    aux = "";
                    arrayIndex++;
                } else {
                    aux += c;
                }
            }

            // remove unnecessary space (as the buffer is 1000)
            short[] newArray = new short[arrayIndex];
            System.arraycopy(array, 0, newArray, 0, arrayIndex);
            return newArray;

        } catch (Exception e) {
            Debug.print("Exception LoadResources:" + e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Byte version of the 1D loaders: comma-separated values ending in "},", each parsed with
     * Byte.parseByte, so every value must lie in -128 to 127.
     */
    public static byte[] loadArrayFromFile_returnByte(String fileName) {

        if (!fileName.startsWith("/")) fileName = "/" + fileName;

        byte[] array = new byte[1000];
        String aux = "";
        int index = 0; // read from the char start from this index
        char c;

        try {

            InputStream is = LoadResources.class.getResourceAsStream(fileName);
            InputStreamReader fr = new InputStreamReader(is);
            char[] fileCharArray = readChunk(fr);

            int arrayIndex = 0; // index of the byte array
            while (true) {
                c = fileCharArray[index++];
                if (index >= fileCharArray.length) {
                    index = 0;
                    fileCharArray = readChunk(fr);
                }
                if (c == ',') {
                    if (aux.equals("}")) {
                        fr.close();
                        break;
                    }
                    if (arrayIndex >= array.length)
                        array = expandArray(array, 1000);
                    array[arrayIndex] = Byte.parseByte(aux);
                    aux = "";
                    arrayIndex++;
                } else {
                    aux += c;
                }
            }

            // remove unnecessary space (as the buffer is 1000)
            byte[] newArray = new byte[arrayIndex];
            System.arraycopy(array, 0, newArray, 0, arrayIndex);
            return newArray;

        } catch (Exception e) {
            Debug.print("Exception LoadResources:" + e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a copy of oldArray with expandBy zero slots added at the end. The loaders pass 1000,
     * so capacity goes 1000, 2000, 3000 and so on.
     */
    private static final int[] expandArray(int[] oldArray, int expandBy) {
        int[] newArray = new int[oldArray.length + expandBy];

        System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);

        return newArray;
    }

    private static final short[] expandArray(short[] oldArray, int expandBy) {
        short[] newArray = new short[oldArray.length + expandBy];

        System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);

        return newArray;
    }

    private static final byte[] expandArray(byte[] oldArray, int expandBy) {
        byte[] newArray = new byte[oldArray.length + expandBy];

        System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);

        return newArray;
    }

    // reads up to 1000 chars, returns null at end of stream
    private static char[] readChunk(InputStreamReader fr) throws Exception {
        // One read can return fewer than 1000 characters even before the end, so callers compare
        // their index only with the returned array's length.
        int expectedReadBufferSize = 1000;

        char[] fileBuffer = new char[expectedReadBufferSize];
        int numRead = fr.read(fileBuffer, 0, fileBuffer.length);

        if (numRead == -1) {
            return null;
        }

        // A short read is copied into an array of exactly that size, so its length tells the
        // caller how many characters are valid. For example, 240 characters read gives a
        // 240-element array.
        if (numRead < fileBuffer.length) {
            char[] resultBuffer = new char[numRead];

            System.arraycopy(fileBuffer, 0, resultBuffer, 0, numRead);

            return resultBuffer;
        }

        return fileBuffer;
    }
}
