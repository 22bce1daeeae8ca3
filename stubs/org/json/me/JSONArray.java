/*
 * Replacement for the J2ME JSON library org.json.me (not served), with only the members the game
 * calls, handing on to org.json. As the callers expect, getString answers null for a missing key
 * and the text of any value, numbers included.
 */
package org.json.me;

public class JSONArray {

	private final org.json.JSONArray json;

	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public String getString(int index) throws JSONException {
		Object o = json.opt(index);
		if (o == null) throw new JSONException("JSONArray[" + index + "] not found.");
		return o.toString();
	}

	public JSONObject optJSONObject(int index) {
		org.json.JSONObject o = json.optJSONObject(index);
		return o == null ? null : new JSONObject(o);
	}
}
