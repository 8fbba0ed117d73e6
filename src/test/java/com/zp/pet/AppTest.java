/*
 * Every subclass test ends by waiting until in-flight app requests are handled.
 */
package com.zp.pet;

import org.junit.After;

/** Base of the app's tests: each ends once the app's requests in flight have been answered and handled. */
public abstract class AppTest {

	@After
	public void settle() throws Exception {
		AppRun.settle();
	}
}
