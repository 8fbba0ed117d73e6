/*
 * Swaps an endpoint of the backend for one that fails a single request and then puts the saved
 * endpoint back.
 */
package backend;

/** Makes the stand-in fail requests, as a server error or a dropped network does. */
public final class Outage {

	private Outage() {
	}

	/** The next request to the endpoint (its path, e.g. "getrewardTakeList") answers HTTP 500; later ones are served again. */
	public static void next(String path) {
		synchronized (Backend.class) {
			Backend.Endpoint h = Backend.API.get(path);
			Backend.API.put(path, p -> {
				// Restored before throwing, so only one request fails.
				Backend.API.put(path, h);
				throw new IllegalStateException("outage");
			});
		}
	}
}
