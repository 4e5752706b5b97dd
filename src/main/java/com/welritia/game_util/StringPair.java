/*
 * Bundles two strings into one mutable object with public fields.
 */
package com.welritia.game_util;

public class StringPair {
	public String first, second;
	
	public StringPair(String first, String second){
		this.first = first;
		this.second = second;
	}
}
