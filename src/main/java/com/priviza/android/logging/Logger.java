package com.priviza.android.logging;

import android.util.Log;

/**
 * Wraps android.util.Log with a fixed tag: exceptions go out at verbose level, plain messages at
 * debug.
 */
public class Logger {

	/**
	 * <p>The global logger.
	 */
	public static Logger global = new Logger("Circuitry");

	/**
	 * <p>Retrieves the global {@link Logger}.
	 */
	public static Logger getGlobal() {
		return global;
	}

	/**
	 * <p>Replaces the global {@link Logger}.
	 *
	 * @param logger The {@link Logger} to use globally.
	 */
	public static void setGlobal(Logger logger) {
		// Takes effect for all later getGlobal calls; null is stored as given and then returned by
		// getGlobal.
		global = logger;
	}

	/**
	 * <p>The log tag.
	 */
	public final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void log(Throwable ex) {
		Log.v(tag, "Caught Exception:", ex);
	}

	public void log(String message) {
		Log.d(tag, message);
	}

	public void log(String message, Throwable ex) {
		Log.d(tag, message);
		Log.v(tag, "Caught Exception:", ex);
	}

	public void log(int level, String message) {
		// level takes android.util.Log priorities such as Log.DEBUG.
		Log.println(level, tag, message);
	}
}
