package com.tools;

public class Tools {
	/** True while MainActivity is started or resumed. */
	public static boolean gameRunning = false;

	public static boolean strIsNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
