package com.zp.pet.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Fills beans from JSON: each key goes into the bean field of the same name (String, int, long,
 * float, double or boolean); other keys and fields are left alone.
 */
public class JSONAnalyze {

	/** A bean of class c, or null when json is not an object. */
	public static Object JsonObjectToObject(String json, Class<?> c) {
		try {
			return toObject(new JSONObject(json), c);
		} catch (Exception e) {
			return null;
		}
	}

	/** An ArrayList of beans of class c; empty when json is not an array. */
	public static Object JsonArrayToList(String json, Class<?> c) {
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(toObject(array.getJSONObject(i), c));
			}
		} catch (Exception e) {
			list.clear();
		}
		return list;
	}

	private static Object toObject(JSONObject json, Class<?> c) throws Exception {
		Object bean = c.getDeclaredConstructor().newInstance();
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())
						|| !json.has(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				Class<?> t = f.getType();
				String name = f.getName();
				if (t == String.class) {
					f.set(bean, json.optString(name));
				} else if (t == int.class) {
					f.setInt(bean, json.optInt(name));
				} else if (t == long.class) {
					f.setLong(bean, json.optLong(name));
				} else if (t == float.class) {
					f.setFloat(bean, (float) json.optDouble(name, 0));
				} else if (t == double.class) {
					f.setDouble(bean, json.optDouble(name, 0));
				} else if (t == boolean.class) {
					f.setBoolean(bean, json.optBoolean(name));
				}
			}
		}
		return bean;
	}
}
