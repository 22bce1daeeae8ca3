/*
 * Result of a tile lookup: the tile id, its top-left screen position and an optional sprite.
 */
package com.taltavik.gamemanager;

public class TileSpriteInfo
{
	public int tileID;
	public Point position;
	public GameObject sprite; 
	
	public TileSpriteInfo(){
		// Created up front, so callers can set X and Y directly.
		position = new Point(0,0);
	}
	
	public String toString(){
		return "TileID :"+tileID+", Position:"+position.X+","+position.Y;
	}
}
