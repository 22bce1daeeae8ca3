/*
 * Represents one tile on the level-select grid. A status byte decides whether the tile is locked
 * or cleared and how many stars it has, and the tile keeps its screen position plus a centred
 * label for its level number. Bitmaps and the font are static and shared by every tile.
 * loadBitmaps must run before the first tile is built, because label centring reads the open
 * block's size; the font is created by the first constructor and released by deallocateBitmaps.
 */
package com.taltavik.yourgamename;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;

import javax.microedition.lcdui.Graphics;

class LevelBlock{

	   public static GameFont font;
	   
	  public static Bitmap bitmapLockedBlock;
	  public static Bitmap bitmapOpenBlock;
	  public static Bitmap bitmapStar;
	  
	  private static Bitmap bitmapBlockStarBlack;
	  
	  public Point stringPosition;
	  public Point blockPosition;
	  public Point[] starPositions;
	  public byte noOfStars;
	  public byte levelID;
	  public boolean isLocked;
	  public String strLevelID;
	  
	  private boolean levelCleared;
	  
	  /**
	   * Star offsets in percent of screen width for x and of screen height for y, converted by
	   * LevelSelectView.
	   */
	  float starXPreOffset = 3.0f;
	  float starXPostOffset = 0.150f;
	  float starY = 15.25f;
	  
	  public LevelBlock(Point pos, byte lvlID, byte status) {
		
		  levelID = lvlID;
		  blockPosition = pos;
		  
		  strLevelID = lvlID + "";
		  if(font == null){
			  font = new GameFont("fonts/commonFonts");
		  }
		  
		  evaluateStatus(status);
		  initializeStarPositions();
		  initializeStringPositions();
	  }

	private void evaluateStatus(byte status) {
		// Codes: 0 locked; 1 to 3 cleared with that many stars; 5 cleared without stars; 4
		// unlocked but not cleared. Any other value leaves the field defaults.
		switch(status){
	  	case 0:
	  		isLocked = true;
	  		break;
	  		
	  	case 1:
	  	case 2:
	  	case 3:
	  		isLocked = false;
	  		levelCleared = true;
	  		noOfStars = status;
	  		break;
	  		
	  	case 5:
	  		isLocked = false;
	  		levelCleared = true;
	  		noOfStars = 0;
	  		break;
	  		
	  	case 4:
	  		isLocked = false;
	  		noOfStars = 0;
	  		break;
	  	}
		
		// Level 1 is always playable, whatever its status.
		if(levelID == 1){
			isLocked = false;
		}
	}

	public void updateX(float scrollSpeed){	 
		this.blockPosition.X += scrollSpeed;
		this.stringPosition.X += scrollSpeed;
		for(int i = 0; i< 3;i++){
		}
	}
	
	private void initializeStarPositions() {
		starPositions = new Point[3];
		
		float total_starXPreOffset = blockPosition.X + LevelSelectView.getScreenWidthPercent(starXPreOffset);
		float total_starXPostOffset = LevelSelectView.getScreenWidthPercent(starXPostOffset);
		
		float total_starY = blockPosition.Y + LevelSelectView.getScreenHeightPercent(starY);
		
		for(int i =0; i< 3; i++){
		}
	}

	private void initializeStringPositions() {
		stringPosition = new Point(blockPosition.X, blockPosition.Y);
		// Centres the label horizontally and sets it one font height above the block's middle: a
		// 60x60 block with a label 10 wide and 14 high puts it 25 right and 16 down from the
		// corner.
		stringPosition.X += bitmapOpenBlock.getWidth()/2 - font.stringWidth(strLevelID)/2;
		stringPosition.Y += bitmapOpenBlock.getHeight()/2 - font.stringHeight();
	}
	
	public void drawLevelBlock(Graphics g){
		// Skips tiles wholly off screen horizontally; the open block's width is used for locked
		// tiles too.
		if(blockPosition.X + bitmapOpenBlock.getWidth() < 0 || blockPosition.X > GameManager.screenWidth) return;

		if(isLocked){
			Bitmap.drawBitmap(g, bitmapLockedBlock, (int)blockPosition.X, (int)blockPosition.Y);
		}else{
			Bitmap.drawBitmap(g, bitmapOpenBlock, (int)blockPosition.X, (int)blockPosition.Y);
			font.drawString(strLevelID, g, (int) stringPosition.X, (int) stringPosition.Y);
		}
	}

	public void resetFontAndStarPositions() {
		// Only x is recomputed, matching updateX, which shifts x alone.
		stringPosition.X = blockPosition.X + (bitmapOpenBlock.getWidth()/2) - (font.stringWidth(strLevelID)/2);
		
	}

	public void print(){
		Debug.print(toString());
	}
	
	public String toString(){
		 return "levelID: " + levelID + ", Position: " + blockPosition.toString() + ", isLocked: " + isLocked;
	}

	public void deallocate(){
		stringPosition = null;
		blockPosition = null;
		starPositions = null;
		strLevelID = null;
	}
	public static void loadBitmaps(){
		bitmapLockedBlock = new Bitmap("level select/locked_level.png");
		bitmapOpenBlock = new Bitmap("level select/level_select.png");
	}
	
	public static void deallocateBitmaps(){
		
		bitmapLockedBlock = null;
		bitmapOpenBlock = null;
		bitmapStar = null;
		bitmapBlockStarBlack = null;
		
		font= null;
	}
}
