/*
 * Wraps a java.util.Vector behind a small list interface, passing each call straight through to
 * the one Vector created at construction.
 */
package com.taltavik.platform;

import java.util.Vector;

/**
 * Simple list class that wraps the Vector class
 */
public class ArrayList {
    
    private final Vector vector;
    
    public ArrayList()
    {
        vector = new Vector();
    }
    
    /**
     * The capacity is only the Vector's initial size hint; the list still starts empty and grows
     * past it.
     */
    public ArrayList(int capacity)
    {
        vector = new Vector(capacity);
    }
    
    public void addElement(Object element)
    {
        vector.addElement(element);
    }
    
    public Object elementAt(int index)
    {
        return vector.elementAt(index);
    }
    
    /**
     * Takes the index first, while Vector.setElementAt takes the element first, so the arguments
     * are swapped here.
     */
    public void setElementAt(int index, Object element)
    {
        vector.setElementAt(element, index);
    }
    
    /**
     * Removes only the first element equal to the argument, and does nothing if there is none.
     */
    public void removeElement(Object element)
    {
        vector.removeElement(element);
    }
    
    public void removeElementAt(int index)
    {
        vector.removeElementAt(index);
    }
    
    public void removeAllElements()
    {
        vector.removeAllElements();
    }
    
    public int size()
    {
        return vector.size();
    }
    
}
