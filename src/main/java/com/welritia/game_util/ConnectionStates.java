/*
 * Holds the status string that marks a connection as disconnected.
 */
package com.welritia.game_util;

public class ConnectionStates {
	
	public static String disconnectedStatus = "disconnected";
}
