/*
 * Prints console messages in two ways. The filtered form prints only when the message's level bit
 * is also set in the global mask, and prefixes a tag for that level. The numeric and object
 * overloads turn their value into a string and pass it to the String version. The single-argument
 * overloads print unconditionally, with no tag.
 */
package com.taltavik.platform;

public class Debug {

    public static final short NONE = 0;
    public static final short INFO = 1;
    public static final short WARNING = 2;
    public static final short ERROR = 4;
    public static final short USER_A = 8;
    public static final short USER_B = 16;
    public static final short USER_C = 32;
    public static final short USER_D = 64;
    public static final short AD_MANAGER = 128;

    /**
     * 0xFF sets every bit from INFO through AD_MANAGER, so all levels print by default; clearing
     * one bit, e.g. currentFilter = 0xFF & ~INFO (254), silences just that level.
     */
    public static short currentFilter = 0xFF;

    public static void print(String s, short filter) {

        // Bitwise test: a NONE message (0) never prints, and a WARNING message (2) prints only
        // while bit 2 is set in the mask.
        if ((Debug.currentFilter & filter) != 0) {
            System.out.println(Debug.getFilterString(filter) + s);
        }
    }


    private static String getFilterString(short filter) {

        // Maps one level bit to its bracketed tag; NONE and any value that is not exactly one
        // constant fall through to null.
        switch (filter) {
            case NONE:
                return null;
            case INFO:
                return "[INFO] ";
            case WARNING:
                return "[WARNING] ";
            case ERROR:
                return "[ERROR] ";
            case USER_A:
                return "[USER_A] ";

            case USER_B:
                return "[USER_B] ";

            case USER_C:
                return "[USER_C] ";

            case USER_D:
                return "[USER_D] ";
            case AD_MANAGER:
                return "[AD_MANAGER] ";
            default:
                return null;
        }
    }

    public static void print(int i, short filter) {
        print(i + "", filter);
    }

    public static void print(float i, short filter) {
        print(i + "", filter);
    }

    public static void print(double i, short filter) {
        print(i + "", filter);
    }

    public static void print(Object o, short filter) {
        print(o + "", filter);
    }

    public static void printException(String TAG, Exception e) {
        Debug.print("=========================Exception==============================", ERROR);
        Debug.print("TAG:\t" + TAG, ERROR);
        Debug.print("EXCEPTION:\t" + e, ERROR);
        Debug.print("STACK_TRACE:\t", ERROR);
        // Unlike the framing lines, the stack trace goes to the standard error stream and ignores
        // currentFilter.
        e.printStackTrace();
        Debug.print("====================================================================", ERROR);
    }


    /**
     * Plain output with no tag and no mask check, so it prints even when currentFilter is 0.
     */
    public static void print(String s) {
        System.out.println(s);
    }

    public static void print(int i) {
        System.out.println(i);
    }

    public static void print(float i) {
        System.out.println(i);
    }

    public static void print(Object o) {
        System.out.println(o);
    }
}
