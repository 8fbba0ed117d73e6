// Stands in for the JPush SDK's JPushInterface: no push server, the push state is kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	private static boolean pushStopped = false;
	private static String alias = null;

	/**
	 * init does nothing here, whereas JPush registers the device with its push service.
	 */
	public static void init(Context context) {
	}

	/** There is no server to reject the alias, so the callback gets 0 (success). */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	/** The alias last set, by which the push server would reach this device. */
	public static String getAlias() {
		return alias;
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}
}
