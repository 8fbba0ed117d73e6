package com.zp.pet.util;

import java.io.File;

/**
 * Files on the device.
 */
public class FileUtils {

	/** The app's cache folder, relative to external storage. */
	public static String appNameCache = "pet" + File.separator + "cache";

	/**
	 * Deletes the folder and everything in it. False when it does not exist or is not all gone.
	 */
	public static boolean deleteDir(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
