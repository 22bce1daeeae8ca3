package com.taltavik.gamemanager;

import com.taltavik.platform.Debug;
import com.taltavik.platform.LoadResources;

import javax.microedition.lcdui.Graphics;

public class TileMap
{
	public int startX;
	public int startY; //Checks the starting point of the map to be drawn
	public int maxX, maxY;//Max for scrolling
	public byte[][][] tile; //contains tile id's
	public boolean[][][] drawn;	//Tells weather the tile is already drawn or not, so that it can be drawn some were else

	public int MAX_PIXELS_Y;
	public int MAX_PIXELS_X;

	public int MAX_MAP_TILES_Y;	//Total tiles to be drawn in the map
	public int MAX_MAP_TILES_X;

	public int TILE_WIDTH;
	public int TILE_HEIGHT;
	
	public TileMap(String path, int tileWidth, int tileHeight)
	{
		this.TILE_WIDTH = tileWidth;
		this.TILE_HEIGHT = tileHeight;

		LoadMap(path);
	}

	private void LoadMap(String path)
	{
		if(path.startsWith("/") == false){
			path = "/"+path;
		}
		String mapString = LoadResources.loadFileAsString(path);
		try
		{
			// Expects a "width=" line; the value ends one character before the newline, which
			// drops a trailing carriage return.
			int parseStartIndex = mapString.indexOf("width=")+6; 
			int parseEndIndex = mapString.indexOf("\n", parseStartIndex)-1;
			
			MAX_MAP_TILES_X = Integer.parseInt(mapString.substring(parseStartIndex, parseEndIndex));
			
			parseStartIndex = mapString.indexOf("height=")+7;
			parseEndIndex = mapString.indexOf("\n", parseStartIndex)-1;
			
			MAX_MAP_TILES_Y = Integer.parseInt(mapString.substring(parseStartIndex, parseEndIndex));
			MAX_PIXELS_Y = MAX_MAP_TILES_Y * TILE_HEIGHT;
			MAX_PIXELS_X = MAX_MAP_TILES_X * TILE_WIDTH;
			
			
			int noOfLayers = 0;
			//Get count of the layers
			for(int pos=-1; (pos = mapString.indexOf("[layer]", pos+1)) != -1;){
				noOfLayers++;
			}
			
			tile = new byte[noOfLayers][MAX_MAP_TILES_Y][MAX_MAP_TILES_X];
			drawn = new boolean[noOfLayers][MAX_MAP_TILES_Y][MAX_MAP_TILES_X];
			
			int dataStartIndex = 0;
			//Loop and parse each layer of data
			for(int i=0 ; i<noOfLayers; i++){
				dataStartIndex = mapString.indexOf("data=", dataStartIndex)+5;
				// Skips two more characters after "data=" before the first tile value.
				dataStartIndex = dataStartIndex + 2;
				
				//Loop and parse the data of current layer
				for (int y = 0; y < MAX_MAP_TILES_Y; y++) 
				{
					for (int x = 0; x < MAX_MAP_TILES_X; x++) 
					{
						parseEndIndex = mapString.indexOf(",", dataStartIndex);
						// A comma further than 9 characters away belongs to a later row, so the
						// value ends at the line break instead.
						if(parseEndIndex == -1 || (parseEndIndex-dataStartIndex) >9){
							parseEndIndex = mapString.indexOf("\n", dataStartIndex)-1;
						}
						// Tile ids must fit in a byte, -128 to 127.
						tile[i][y][x] =  Byte.parseByte( mapString.substring(dataStartIndex, parseEndIndex).trim() ); 
						drawn[i][y][x] = false;
						dataStartIndex = parseEndIndex+1;
					}
				}
				
			}
			
		}
		catch(Exception e)
		{
			Debug.print("Exception Reading TileMap:" + e);
			e.printStackTrace();
		}

		
		startX = 0;
		startY = 0;
		maxX = MAX_MAP_TILES_X * TILE_WIDTH;
		maxY = MAX_MAP_TILES_Y * TILE_HEIGHT;
	}
	
	public void MoveMap(int ScrollSpeed)
	{
		startX += ScrollSpeed;
	}
	
	public void DrawMap(Graphics g, int ScreenWidth, int ScreenHeight, int layerIndex) 
	{
		
		
		int xStartIndex = startX / TILE_WIDTH;
		// Negative pixel offset of the first, partly visible column: startX 40 with 32-pixel tiles
		// gives index 1 and sx -8.
		int sx = startX % TILE_WIDTH  * -1;
		// Columns are drawn while they start left of the screen's right edge.
		int ex = ScreenWidth;


		int yStartIndex = startY / TILE_HEIGHT;
		int sy = startY % TILE_HEIGHT  * -1;
		int ey = ScreenHeight; 

		for (int y = sy; y < ey; y += TILE_HEIGHT) 
		{  
			xStartIndex = startX / TILE_WIDTH;
			for (int x = sx; x < ex; x += TILE_WIDTH) 
			{
				// Tiles already marked as drawn are skipped.
				if(drawn[layerIndex][yStartIndex][xStartIndex] )
				{
					++xStartIndex;
					continue;
				}
				if(tile[layerIndex][yStartIndex][xStartIndex] == 1)
				{
				}
				++xStartIndex;
			}
			yStartIndex ++;
		}
	}
	public Point getRequestedTile(int ID, int layerIndex)
	{
		for (int y = 0; y < MAX_PIXELS_Y; y += TILE_HEIGHT)
		{
			for (int x = 0; x < MAX_PIXELS_X; x += TILE_WIDTH)
			{
				// Scans row by row and returns the top-left pixel of the first tile with this id.
				if(tile[layerIndex][y / TILE_HEIGHT][x / TILE_WIDTH] == ID)
				{
					return new Point(x,y);
				}				
			}
		}
		return null;
	}
	
public TileSpriteInfo getTile(Point[] pointsToCheck, int layerIndex){
	TileSpriteInfo tileInfo = null;
	// Returns the first non-empty tile among the points, checked in array order.
	for(int i=0; i<pointsToCheck.length; i++){
		tileInfo = getTile((int)pointsToCheck[i].X, (int)pointsToCheck[i].Y, layerIndex);
		if(tileInfo != null){
			return tileInfo;
		}
	}
return null;
}
	
	/**
	 * Returns the {@link TileSpriteInfo} of the non-empty tile under the screen position x, y, or null if there is none.
	 */
	public TileSpriteInfo getTile(int x, int y, int layerIndex)
	{
		if(y<0){
			return null;
		}else if(y>=(TILE_HEIGHT * MAX_MAP_TILES_Y)){
			return null;
		}else if(x<0){
			return null;
		}else if(x>=GameManager.screenWidth){
			return null;
		}
		
		x = startX+x;
		y = startY+y;
		// Any id of 1 or more counts as a hit; 0 means empty.
		if(tile[layerIndex][y/TILE_HEIGHT][x/TILE_WIDTH] >= 1)//1 indicates collidable
		{
			TileSpriteInfo r = new TileSpriteInfo();
			r.tileID = tile[layerIndex][y/TILE_HEIGHT][x/TILE_WIDTH];
			// Snaps to the tile's top-left corner and converts back to screen coordinates.
			r.position.X = x/TILE_WIDTH*TILE_WIDTH - startX;
			r.position.Y = y/TILE_HEIGHT*TILE_HEIGHT - startY;
			return r;
		}
		return null;
	}
	
	//Should always be called when the Tilemap is deleted
		public void deallocate()
		{
			drawn = null;
			tile = null;
		}

}
