/*
 * Holds the tuning for the level being played and every level's saved progress. Progress is one
 * digit per level in strLevelData, indexed by level ID, and is persisted as records s0 to s3
 * holding 10, 10, 10 and 1 characters. Index 0 is a padding space, so levels 1 to 30 sit at
 * indices 1 to 30. retrieveStoredLevelData must run before any status is read or written.
 */
package com.taltavik.yourgamename;

import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

public class LevelInfo {
	
	public static final int NO_OF_LEVELS = 30; 	
	
	private static StringBuffer strLevelData;
	
	public static int currentLevelID;
	public static int levelSelected;
	public static int pointsRequiredToClearLevel;
	public static int numberOfArrows;
	public static int maxWind;
	public static int minWind;
	public static int levelBackGround;
	public static int maxHoldTime;
	
	LevelInfo(){
		
	}
	
	static void setLevelInfo(int levelID){
		Debug.print("SetLevelInfo");
		levelBackGround = PlatformService.nextInt(2);
		// Five-level tiers: later tiers need more points, and their wind never drops and their
		// hold time never grows. IDs above 30 keep the previous values.
		if(levelID <= 5){
			pointsRequiredToClearLevel = 4;
			maxWind = 0;
			minWind = 0;
			maxHoldTime = 15000;
		}else if(levelID <= 10){
			pointsRequiredToClearLevel = 5;
			maxWind = 2;
			minWind = 1;
			maxHoldTime = 12000;
		}else if(levelID <= 15){
			pointsRequiredToClearLevel = 6;
			maxWind = 3;
			minWind = 2;
			maxHoldTime = 10000;
		}else if(levelID <= 20){
			pointsRequiredToClearLevel = 7;
			maxWind = 4;
			minWind = 2;
			maxHoldTime = 10000;
		}else if(levelID <= 25){
			pointsRequiredToClearLevel  = 8;
			maxWind = 5;
			minWind = 2;
			maxHoldTime = 9000;
		}else if(levelID <=30){
			pointsRequiredToClearLevel = 9;
			maxWind = 6;
			minWind = 3;
			maxHoldTime = 6000;
		}
	}
	
	public static void changeAndStoreLevelData(int newNoOfStars){
		
		String status = strLevelData.charAt(currentLevelID) +"";
		int currentLevelStatus = Integer.parseInt(status);
		int newLevelstatus = newNoOfStars;
		
		// Zero stars is stored as 5, meaning cleared without stars, which keeps it apart from 4,
		// meaning unlocked but unplayed.
		if(newLevelstatus == 0){
			newLevelstatus = 5;
		} 
		// Overwrites an unplayed or zero-star entry, or a lower star count: a stored 2 with 3 new
		// stars becomes 3, while a stored 3 with 1 new star stays 3.
		if((currentLevelStatus == 4) || (currentLevelStatus == 5) ||  (currentLevelStatus < newNoOfStars)){
			char c = (char) ('0'+ newLevelstatus);
			strLevelData.setCharAt(currentLevelID, c);
		}
		
		// Unlocking comes before saving, so a next level in the same record is written by the save
		// below; for example, level 14 saves key s1 from characters 10 to 19.
		unlockLevel(currentLevelID +1);
		String key = "s" + currentLevelID/10;
		String value = getSubStringToSave(currentLevelID);
		Storage.saveData(key, value);
	}

	private static String getSubStringToSave(int levelID) { 
			if(levelID >= 0 && levelID <= 9){
				return strLevelData.toString().substring(0, 10);
				
			} else if (levelID >= 10 && levelID <= 19) {
				return strLevelData.toString().substring(10, 20);
				
			} else if(levelID >= 20 && levelID <= 29) {
				return strLevelData.toString().substring(20, 30);
				
			} else if(levelID >= 30) {
				return strLevelData.toString().substring(30, 31);
			}
			return "";
	}

	private static void unlockLevel(final int levelID){
		if(levelID <= NO_OF_LEVELS && strLevelData.charAt(levelID) == '0' ){
			strLevelData.setCharAt(levelID, '4');
			
			// Only a next level in a different record is saved here: finishing level 9 unlocks
			// level 10 and writes s1.
			if(currentLevelID/10 != levelID/10){
				String keyNextLevel = "s" + levelID/10;
				String valueNextLevel = getSubStringToSave(levelID);
				Storage.saveData(keyNextLevel, valueNextLevel);
			}			
		}
	}
	
	public static void retrieveStoredLevelData(){
		
		if(Storage.readData("s0")== null){
			// Default progress: level 1 unlocked, all other levels locked.
			Storage.saveData("s0", " 400000000");
		}
		if(Storage.readData("s1") == null){
			Storage.saveData("s1", "0000000000");
		}
		if(Storage.readData("s2") == null){
			Storage.saveData("s2", "0000000000");
		}
		if(Storage.readData("s3") == null){
			Storage.saveData("s3", "0");
		}
		String data = Storage.readData("s0") + Storage.readData("s1") + Storage.readData("s2")+ Storage.readData("s3");
		strLevelData = new StringBuffer(data);
	}
	
	public static byte getLevelStatus(byte levelID){
		return Byte.parseByte(strLevelData.charAt(levelID) +"");	
	}
}
