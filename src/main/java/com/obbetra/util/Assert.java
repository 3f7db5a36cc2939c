package com.obbetra.util;

public class Assert {

	/** True for a string that is neither null nor blank. */
	public static boolean notNull(String value) {
		return value != null && value.trim().length() > 0;
	}
}
