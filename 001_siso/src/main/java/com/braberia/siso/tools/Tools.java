/*
 * Static helpers that clamp an int into a range and write each char's low byte as two uppercase
 * hex digits.
 */
package com.braberia.siso.tools;

public class Tools {
	
	/**
	 * Max is checked first, so truncate(15, 0, 10) returns 10.
	 */
	public static int truncate(final int value, final int minValue, final int maxValue){
		int auxValue = value;
		if(value > maxValue){
			auxValue = maxValue;
		} else if(value < minValue){
			auxValue = minValue;
		}
		return auxValue;
	}
	
	public static String CharToHexString(final char[] buffer){
        StringBuilder sb = new StringBuilder();
        for(char c : buffer){
        	sb.append(String.format("%02X", c & 0xFF));
        }
        return sb.toString();
    }
	
}
