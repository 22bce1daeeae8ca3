/*
 * Replacement for the J2ME JSON library org.json.me (not served), with only the members the game
 * calls, handing on to org.json. As the callers expect, getString answers null for a missing key
 * and the text of any value, numbers included.
 */
package org.json.me;

public class JSONObject {

	private final org.json.JSONObject json;

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public JSONObject(String source) throws JSONException {
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public Object opt(String key) {
		return json.opt(key);
	}

	public String getString(String key) {
		Object o = json.opt(key);
		return o == null ? null : o.toString();
	}

	public String optString(String key) {
		return json.optString(key);
	}

	public double getDouble(String key) throws JSONException {
		try {
			return json.getDouble(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONObject optJSONObject(String key) {
		org.json.JSONObject o = json.optJSONObject(key);
		return o == null ? null : new JSONObject(o);
	}

	public JSONArray optJSONArray(String key) {
		org.json.JSONArray a = json.optJSONArray(key);
		return a == null ? null : new JSONArray(a);
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		JSONArray a = optJSONArray(key);
		if (a == null) throw new JSONException("JSONObject[" + key + "] is not a JSONArray.");
		return a;
	}

	public String toString() {
		return json.toString();
	}
}
