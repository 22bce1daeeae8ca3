/*
 * Data attached to a physics body: the entity type name, custom properties, an image list, culling
 * and shape flags, and the body itself.
 */
package com.taltavik.gamemanager;

import at.emini.physics2D.Body;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;

public class UserData implements at.emini.physics2D.UserData 
{

	public DictionaryKeyValue customProperties;

	public String name;

	public ArrayList bodyImageList = new ArrayList();

	public boolean isCulled = false;

	public Body body;

	public boolean isSetShape = false;
	
	UserData(String entityTypeName, DictionaryKeyValue customProperties){
		this.name = entityTypeName;
		this.customProperties = customProperties;
	}
	
	/**
	 * Same as the two-argument form, but it also links the body.
	 */
	UserData(String entityTypeName, DictionaryKeyValue customProperties, Body body){
		this.name = entityTypeName;
		this.customProperties = customProperties;
		this.body = body;
	}

	/**
	 * Both interface methods return null, so neither a new nor a copied body gets user data from
	 * here.
	 */
	public at.emini.physics2D.UserData createNewUserData(String name, int toX)
	{
		return null;
	}
	public at.emini.physics2D.UserData copy() 
	{
		return null;
	}
}
