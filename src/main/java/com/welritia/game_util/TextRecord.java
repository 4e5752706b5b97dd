/*
 * Serializable holder for three strings read and written through plain getters and setters; each
 * stays null until set.
 */
package com.welritia.game_util;

import java.io.Serializable;

public class TextRecord implements Serializable {
	private String first;
	private String second;
    private String third;

	
	
	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}
	public String getThird() {
		return third;
	}


	
	public void setFirst(String first) {
		this.first = first;
	}



	public void setSecond(String second) {
		this.second = second;
	}
	public void setThird(String third) {
		this.third = third;
	}



	
}
