package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;

/**
 Object pool -- keeps a bunch of items ready.
 */
public class ObjectPool
{
	/**
	 * Keyed by Class; each value is an ArrayList of idle instances of that class.
	 */
	private DictionaryKeyValue objects = new DictionaryKeyValue();
	//List of items in pool, per class

	public void addToPool(Class classLiteral, int count)
	{
		create (classLiteral, count);
	}

	public ObjectPool()
	{
	}

	/**
	 Creates one instance of the given class and adds it to the pool.
	 @param classLiteral the type of object
	 */

	private void create(Class classLiteral)
	{
		try
		{
			// Needs a public no-argument constructor; a failing class is only logged, so the pool
			// may hold fewer than requested.
			Object object = classLiteral.newInstance();
			if (objects.get(classLiteral) == null)
			{ objects.put(classLiteral, new ArrayList()); }
			((ArrayList) objects.get(classLiteral)).addElement(object);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}       // catch
	}

	private void create(Class c, int count)
	{
		for (int i = 0; i < count; i++)
		{ create(c); }
	}  // create

	/**
	 Returns new object from the pool
	 or null if not available.
	 @return Object new object
	 */

	public Object newObject(Class c)
	{
		if (objects.get(c) != null)
		{
			ArrayList list = (ArrayList) objects.get(c);
			// An empty or unknown pool returns null rather than creating an object, so callers
			// must handle null.
			if (list.size() == 0)
			{ return null; }
			Object go = list.elementAt(0);
			list.removeElementAt(0);
			return go;
		}
		return null;
	}

	/**
	 Release item back into the pool
	 (get ready for reuse).
	 @param go the item to reclaim
	 */

	public void reclaimObject(Object go)
	{
		// Objects whose exact class was never pooled are not kept.
		Class classLiteral = go.getClass();
		if (objects.get(classLiteral) != null)
		{
			((ArrayList) objects.get(classLiteral)).addElement(go);
		}
	}  // reclaim

	/**
	 Empties all objects from the pool.
	 */

	public void emptyPool()
	{
		// Clears every per-class list; the class keys stay registered, so reclaimObject still
		// accepts objects afterwards.
		ArrayList[] list = (ArrayList[]) objects.getAllValues();
		for (int i = 0; i < list.length; i++)
		{
			list[i].removeAllElements();
			list[i] = null;
		}
		list = null;
	}  // emptyPool
}
