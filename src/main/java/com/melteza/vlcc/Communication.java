/*
 * Holds values in static fields, so any class can pass an item name, position, button name,
 * nutrition figures and a source marker without sharing object references; each setter overwrites
 * the one shared value.
 */
package com.melteza.vlcc;

public class Communication {
	public static String item1, posi, bname1, pro1, cal1, carb1, frm1;

	public static void setItemname(String item) {
		item1 = item;
	}

	public static String getItemname() {
		return item1;
	}

	public static void setPosition(String pos) {
		posi = pos;
	}

	public static String getPosition() {
		return posi;
	}

	public static void setButtonname(String bname) {
		bname1 = bname;
	}

	public static String getButtonname() {
		return bname1;
	}

	public static void setProtein(String item) {
		pro1 = item;
	}

	public static String getProtein() {
		return pro1;
	}

	public static void setCalory(String item) {
		cal1 = item;
	}

	public static String getCalory() {
		return cal1;
	}

	public static void setCarbs(String item) {
		carb1 = item;
	}

	public static String getCarbs() {
		return carb1;
	}

	public static void setFrom(String frm) {
		frm1 = frm;
	}
	/**
	 * Resets the marker to an empty string rather than null, so getFrom then returns "".
	 */
	public static void removeFrom() {
		frm1 = "";
	}

	public static String getFrom() {
		return frm1;
	}
}
