package com.taltavik.platform;

import javax.microedition.rms.RecordStore;

/**
 * Key-value storage over RMS: each key is a record store whose first record holds the value.
 */
public class Storage {

	/**
	 * Returns null for a key never saved.
	 */
	public static String readData(String key) {
		RecordStore rs = null;
		try {
			// false: a key that was never saved throws here and yields null, instead of creating
			// an empty store.
			rs = RecordStore.openRecordStore(key, false);
			// RMS record IDs start at 1, so the first record added to a store has ID 1.
			return new String(rs.getRecord(1), "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			close(rs);
		}
	}

	public static void saveData(String key, String value) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(key, true);
			byte[] data = value.getBytes("UTF-8");
			// The first save adds record 1; later saves overwrite that same record.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
		} catch (Exception e) {
			Debug.print("error:Storage.saveData->" + e);
		} finally {
			// Every open is closed, because RMS counts opens and a store stays open until each one
			// is matched by a close.
			close(rs);
		}
	}

	private static void close(RecordStore rs) {
		try {
			if (rs != null) rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
