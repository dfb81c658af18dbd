package com.ixletia.eslite.test;

/**
 * Prefills the login and password forms during development. Off unless use is set.
 */
public class FakeAccount {
	public static boolean use = false;
	/** Login id, new password and birthday (the forgotten-password check). */
	public static String id = "";
	public static String newpw = "";
	public static String bd = "";
}
