/*
 * Test helpers that read and grow the backend's tables while holding the Backend class lock.
 */
package backend;

import java.util.Iterator;

import org.json.JSONObject;

/** The stand-in's tables as the home, doctor and hospital tests read and grow them. */
public final class HomeRows {

	private HomeRows() {
	}

	/** Adds n copies of the row of table whose idKey is id, each under a new id. */
	public static void copies(String table, String idKey, String id, int n) throws Exception {
		synchronized (Backend.class) {
			JSONObject o = Backend.one(table, idKey, id);
			for (int i = 0; i < n; i++) {
				JSONObject r = Backend.add(table, idKey);
				for (Iterator<String> it = o.keys(); it.hasNext(); ) {
					String k = it.next();
					// Every column but the id is copied, so each copy keeps the id that
					// Backend.add gave it; n = 10 adds ten rows equal to the source apart from
					// their ids.
					if (!k.equals(idKey)) r.put(k, o.get(k));
				}
			}
		}
	}

	/** How many rows of table have these values (pairs key, value). */
	public static int count(String table, String... kv) {
		synchronized (Backend.class) {
			return Backend.find(table, kv).size();
		}
	}
}
