// Stands in for the SMSSDK event callback (afterEvent(event, result, data)).
package cn.smssdk;

/**
 * An interface here, while SMSSDK's EventHandler is a class with more callbacks.
 */
public interface EventHandler {
	void afterEvent(int event, int result, Object data);
}
