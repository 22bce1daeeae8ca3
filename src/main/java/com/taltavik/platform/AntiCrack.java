package com.taltavik.platform;

import java.util.Calendar;
import java.util.Date;

/**
* This class needs to be initialised by calling AntiCrack.checkInternetConnection()
* which, in a background thread, tries a preset number of times to reach the specified testUrl (and then testUrl2).
* If either url responds, an alert dialog is shown, the player is redirected to the download url and the game exits.
* The check is skipped once the configured start date has passed.
*/
public class AntiCrack
{
	/**
	 * All these variables are encrypted, just give the decrypted variables to the encrypt(String) function
	 * and the use the encrypted values, this will prevent any string searches to relate to the logic or position
	 * of AntiCrack calls.
	 */
	
	public static String failMessage = "";
	public static String testUrl2 = "";
	public static String downloadUrl = "";
	public static String testUrl = "";
    
    /*
    * Date compared against today in shouldStart(); once it has passed, checkInternetConnection() does nothing.
    * month is zero based as in java.util.Calendar.
    */
    public static int date = 5;
    public static int month = 2;
    public static int year = 2016;

    public static void checkInternetConnection()
    {
    	//below line is to disable this feature for demos.
    	if(shouldStart())
    		return;

    	//LOGIC 1: If internet is enabled and is accessible then show fail message
    	//start another thread to check for network reachablity
    	new Thread()
    	{
    		// Runs off the caller's thread because each failed attempt sleeps about 3 seconds, so
    		// up to six attempts can block for roughly 18 seconds.
    		public void run()
    		{
    			try
    			{
				  //try 3 times
				  int count = 3;
				  boolean netActive = false;
				  // Stops at the first non-null response or after three attempts; testUrl2 is only
				  // tried when all three testUrl attempts return null.
				  while(!netActive && count > 0)
				  {
					  //decrement count
					  count --;

					  //try to access the given url, if not accessible, then netActive will be false. because getStringResponseFromServer returns null.
					  String str = PlatformService.getStringResponseFromServer(decryptString(testUrl), null);

					  //if string returned is not null then class reports that it is connected to internet. 
					  //so set flag to true and now initilize the loop breakup condition.
					  if(str != null)
						  netActive = true;

					  //if no reponse received then wait for about 3 seconds before trying again.
					  if(!netActive)
						  PlatformService.sleepThread(2995);
				  }
				  
				  //if loop was exited and still did not have access to net then try the second url for network reachablity
				  if(!netActive)
				  {
					  //try 3 times
					  count = 3;
					  netActive = false;
					  while(!netActive && count > 0)
					  {
						  //decrement count
						  count --;
						  
						  //try to access the given url, if not accessible, then netActive will be false. because getStringResponseFromServer returns null.
						  String str = PlatformService.getStringResponseFromServer(decryptString(testUrl2), null);

						  //if string returned is not null then class reports that it is connected to internet. 
						  //so set flag to true and now initilize the loop breakup condition.
						  if(str != null)
							  netActive = true;

						  //if no reponse received then wait for about 3 seconds before trying again.
						  if(!netActive)
							  PlatformService.sleepThread(2995);
					  }
				  }

				  //now execute the final check for network reachability
				  takeActionOnNoInternet(netActive);

    			}catch(Exception ex){
					// Any exception counts as unreachable, so a failure during the check never
					// exits the game.
					takeActionOnNoInternet(false);
    			}
				}}.start();
    }
    
    /**
     * Returns true once the current time is past the configured date, in which case
     * checkInternetConnection() skips the whole check. Only year, month and day are set, so the
     * hour, minute and second come from the current time.
     */
    public static boolean shouldStart()
    {
    	//find out if the configured date has already passed
    	Date today = new Date(System.currentTimeMillis());
    	Calendar cal = Calendar.getInstance();
    	cal.set(Calendar.YEAR, year);
    	cal.set(Calendar.MONTH, month);
    	// Calendar is lenient by default, so an out-of-range day rolls over into the next month
    	// rather than throwing.
    	cal.set(Calendar.DATE, date);
    	
    	Date startDate = cal.getTime();
    	//return true once today is after the configured date, so that the check is skipped
    	return today.getTime() > startDate.getTime() ? true : false;
    }

    /**
     * exits the game when the test url was reachable
     * @param reachable
     */
    public static void takeActionOnNoInternet(boolean reachable)
    {
		// Only a reachable url leads to the exit path; false does nothing.
		if(reachable)
		{
			//LOGIC 1: If internet is enabled and is accessible then show fail message
			exitOnNoInternet();
		}
	}	

    /************ ANTICRACK ERROR HANDELING ***************/ 
	public static void exitOnNoInternet()
	{
		// The message box is shown and the download url opened before the sleep and exit, so both
		// are triggered before the game closes.
		PlatformService.showMessageBox("", decryptString(failMessage));
		PlatformService.openURL(decryptString(downloadUrl));

		//sleep for some time. it should let the downloads come up.
		PlatformService.sleepThread(2000);
		
		//finally exit the game
		GameMIDlet.instance.exit();
	
	}

/****************** FUNCTIONS NEEDED TO BE CALLED SPARSELY TO MAKE ENCRYPTED STRINGS *************/
    
    /**
     * Prints the four string variables as Java field declarations, first with their values
     * passed through encrypt(String), then commented out with their current values.
     */
    public static void printEnryptedStrings()
    {
    	Debug.print("=== Encrytped Variables ===");
    	//prepare string list to be encrypted
    	DictionaryKeyValue stringsToEncrypt = new DictionaryKeyValue();
    	// Keys double as the printed field names, so they must match the field identifiers
    	// exactly.
    	stringsToEncrypt.put("testUrl", testUrl);
    	stringsToEncrypt.put("testUrl2", testUrl2);
    	stringsToEncrypt.put("failMessage", failMessage);
    	stringsToEncrypt.put("downloadUrl", downloadUrl);
    	
		//now loop through the dictionary using another function
    	Object[] keys = stringsToEncrypt.getAllKeys();
    	// The first pass prints encrypted declarations ready to paste; the second pass prints the
    	// plain values as commented-out lines.
    	for (int k = 0; k < keys.length; k++) 
		{
    		//get the string to encrypt
    		String decypted = (String)stringsToEncrypt.get(keys[k]);
    		
    		//encrypt it
    		String encrypted = encrypt(decypted);
    		
    		//get the variable name
    		String variableName = (String) keys[k];
    		
    		//printout encrypted strings to out put
    		Debug.print("\tpublic static String " + variableName + " = \"" + encrypted + "\";");
    	}
    	
    	//now loop through the dictionary using another function
    	for (int k = 0; k < keys.length; k++) 
		{
    		//get the string as it is
    		String decypted = (String)stringsToEncrypt.get(keys[k]);
    		
    		//get the variable name
    		String variableName = (String) keys[k];
    		
    		//printout plain strings to out put
    		Debug.print("\t//public static String " + variableName + " = \"" + decypted + "\";");
    	}
    	
    }
    
	public static String encrypt(String input)
	{
		String prefix = "";
		for (int k = 0; k < input.length(); k++) 
		{
			// Each character is shifted up by 131, and the char cast wraps modulo 65536. For
			// example, 'A' (65) becomes 196, and decryptString maps 196 back to 65, so the two
			// methods stay inverse for every char value.
			prefix = prefix + (char)(input.charAt(k) + 131);
		}
		return prefix;
	}
    
    
    
    /*
     * following function are used to break the encrypted string to print to output.
     */

	public static String breakString(String input)
    {
    	//find as many chunks as needed
    	int CHUNK_LENGTH = 1;

    	//divide the string in chunks
    	String[] s = new String[input.length() / CHUNK_LENGTH];
    	int i = 0;
    	for ( i = 0; i < s.length; i++ )
    	{
    	   // With a chunk length of 1, each element holds a single character.
    	   s[i] = input.substring( i * CHUNK_LENGTH, i * CHUNK_LENGTH + CHUNK_LENGTH );
    	}

    	//is there something left in the last chunk?
    	String[] serverEncryption = null;
    	// A remainder only occurs when the length is not a multiple of CHUNK_LENGTH; with 1 this
    	// branch is never taken.
    	if ( input.length() % CHUNK_LENGTH != 0 )
    	{
    		//make an array that has 1 more element than chunks.
    	   serverEncryption = new String[ s.length + 1 ];
       
    	   //copy chunks to this array
    	   System.arraycopy( s, 0, serverEncryption, 0, s.length );
       
    	   //finally copy last characters in the last element
    	   serverEncryption[ serverEncryption.length - 1 ] = input.substring( i * CHUNK_LENGTH, input.length() );
    	}
    	else
    	{
    		//return the actual array to maintain the same functionality
    		serverEncryption = s;
    	}
    		
    	String encrypetedString = "";
    	// Joins the chunks with the literal sequence "+" so the output is a concatenated Java
    	// string expression. The last chunk is closed with "; instead.
    	for (int k = 0; k < serverEncryption.length - 1; k++) 
		{
    	   encrypetedString = encrypetedString + serverEncryption[k] + "\"+\"";
		}
    	// Reads the last element, so the input must be non-empty.
    	encrypetedString = encrypetedString + serverEncryption[serverEncryption.length-1] + "\";";
		
    	return encrypetedString;
    }
    
    /**
     * This function decrypts a string made by encrypt(String) by substracting 131 from every character.
     */
    public static String decryptString(String input)
	{
		String prefix = "";
		for (int k = 0; k < input.length(); k++) 
		{
			// Must use the same offset as encrypt(String); changing one without the other breaks
			// every stored encrypted field.
			prefix = prefix + (char)(input.charAt(k) - 131);
		}
		return prefix;
	}    
}
