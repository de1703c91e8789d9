/*
 * Keeps one process-wide key/value map in memory. The map is loaded once from a serialized file
 * when the class is first used, and it is written back only when persist() is called. Values go in
 * raw through put, or Base64-encoded through safetyPut, which fetchSafetyString reverses, so each
 * key must be read with the method matching how it was written.
 */
package com.game.tools;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Cache {

	private static String storagePersistDirPath;

	private static String storagePersistFilePath;

	private static Map<String, Object> storage;
	static {
		storagePersistDirPath = "data/data/com.ludoogames.jxqy/files/appLocalLowData";
		storagePersistFilePath = storagePersistDirPath + "/" + "storage.ser";

		// load() builds its File from storagePersistFilePath, so both paths must be assigned
		// before this call.
		load();
	}

	/**
	 * Returns the live map, so edits made through it are saved by the next persist().
	 */
	public static Map<String, Object> fetchCompleteStorage() {
		return storage;
	}

	public static Object fetchObject(String k) {
		return storage.get(k);
	}

	public static String fetchString(String k) {
		Object r = storage.get(k);
		if (r != null) {
			r = r.toString();
		}
		return (String) r;
	}

	public static void put(String k, Object v) {
		storage.put(k, v);
	}

	public static void safetyPut(String k, String v) {
		v = encrypt(v);
		storage.put(k, v);
	}

	/**
	 * Expects a value written by safetyPut: a non-String value throws ClassCastException, and text
	 * that isn't Base64 throws IllegalArgumentException from decode.
	 */
	public static String fetchSafetyString(String k) {
		String r = (String) storage.get(k);
		if (r != null) {
			r = decrypt(r);
		}
		return r;
	}

	/**
	 * Rewrites the whole map in one object stream; any value that isn't Serializable makes
	 * writeObject throw, and that IOException reaches the caller.
	 */
	public static void persist() throws IOException {
		File dir = new File(storagePersistDirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(storagePersistFilePath);
		if (!f.exists()) {
			f.createNewFile();
		}
		try (FileOutputStream fos = new FileOutputStream(f);
			 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(storage);
		}
	}

	@SuppressWarnings("unchecked")
	private static void load() {
		File storageFile = new File(storagePersistFilePath);
		// A file that can't be read leaves this empty map.
		storage = new HashMap<String, Object>();
		try {
			if (storageFile.exists()) {
				try (FileInputStream fis = new FileInputStream(storageFile);
					 ObjectInputStream ois = new ObjectInputStream(fis)) {
					storage = (Map<String, Object>) ois.readObject();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only Base64 of the UTF-8 bytes without line breaks, e.g. "ab" becomes "YWI=", which decrypt
	 * reverses exactly.
	 */
	private static String encrypt(String src) {
		return Base64.encodeToString(src.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	private static String decrypt(String r) {
		return new String(Base64.decode(r, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}

}
