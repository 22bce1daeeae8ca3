/*
 * Replacement for the J2ME JSON library org.json.me (not served), with only the members the game
 * calls, handing on to org.json. As the callers expect, getString answers null for a missing key
 * and the text of any value, numbers included.
 */
package org.json.me;

public class JSONException extends Exception {

	public JSONException(String message) {
		super(message);
	}
}
