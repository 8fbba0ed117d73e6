package com.zp.pet.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Image files for upload.
 */
public class ImageTools {

	public static InputStream getimageInputStream(String path) throws FileNotFoundException {
		return new FileInputStream(path);
	}
}
