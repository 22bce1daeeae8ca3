package com.taltavik.platform;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A Mapping is a data structure in which we associate keys and values. The important thing to do
 * with a mapping is to find the value associated with a given key. Each key can be associated with
 * at most one value. The mapping allows us to store value and then retrieve it efficiently, knowing
 * only the key.
 * This class is basically a wrapper around Hashtable class provided in java.util package
 */
public class DictionaryKeyValue {

    /**
     * Stores the (key, value) pairs
     */
    public Hashtable hashtable;

    /**
     * Constructor of DictionaryKeyValue, initializes a Hashtable
     */
    public DictionaryKeyValue() {
        // Hashtable rejects null keys and values, so put and get with null throw
        // NullPointerException.
        hashtable = new Hashtable();
    }

    public Object get(Object key) {
        return hashtable.get(key);
    }

    public void put(Object key, Object value) {
        hashtable.put(key, value);
    }

    public Object remove(Object key) {
        return hashtable.remove(key);
    }

    public boolean containsKey(Object Key) {
        return hashtable.containsKey(Key);
    }

    /**
     * Copies the values into an array sized to the current count; the order follows the
     * Hashtable's enumeration, not insertion.
     */
    public Object[] getAllValues() {
        Enumeration en = hashtable.elements();
        Object objects[] = new Object[hashtable.size()];

        int i = 0;
        while (en.hasMoreElements()) {
            objects[i++] = en.nextElement();
        }

        return objects;
    }

    /**
     * Keys come back in enumeration order, which need not match the order of getAllValues.
     */
    public Object[] getAllKeys() {
        Enumeration en = hashtable.keys();
        Object objects[] = new Object[hashtable.size()];

        int i = 0;
        while (en.hasMoreElements()) {
            objects[i++] = en.nextElement();
        }

        return objects;
    }

    public void clear() {
        hashtable.clear();
    }
}
