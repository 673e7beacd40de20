/*
 * Static helpers for null-safe emptiness checks, URL encoding, random ids and time stamps,
 * power-of-two rounding, splitting, integer checks, and taking file names and extensions from
 * paths. Most helpers treat null and empty input alike and return null or false instead of
 * throwing.
 */
package com.veltano.project.moneyclip.tool;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StringUtils {
	public static String generateRandomId() {
		// The id mixes a fixed prefix, the current milliseconds and a random number from 0 to
		// 999998, then hashes the whole string.
		String id = "ar_pc" + DateUtil.systemMillis() + new Random().nextInt(999999);
		return HashUtil.hash(id);
	}

	public static String urlEncode(String str, String charset) {
		// Empty or null input, and any encoding failure such as an unknown charset name, return
		// the input unchanged.
		if (!isEmpty(str)) {
			try {
				return URLEncoder.encode(str, charset);
			} catch (Exception e) {
			}
		}
		return str;
	}

	public static boolean isPowerOfTwo(int n) {
		// Subtracting one flips the lowest set bit and every bit below it, so the AND is zero only
		// when exactly one bit is set: 8 & 7 is 0, while 6 & 5 is 4.
		return n > 0 && ((n - 1) & n) == 0;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(List list) {
		return list == null || list.size() == 0;
	}

	public static boolean isEmpty(byte[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * Walks up and down to the neighbouring powers of two and returns the closer one, with ties
	 * going up: 5 gives 4 (distances 3 and 1), and 6 gives 8 (distances 2 and 2). Zero, negatives
	 * and exact powers are returned as they are.
	 */
	public static int nearestPowerOfTwo(int intValue) {
		if ((intValue <= 0) || isPowerOfTwo(intValue)) {
			return intValue;
		} else {
			int nearestPowerOfTwoPlus = intValue;
			while (!isPowerOfTwo(nearestPowerOfTwoPlus)) {
				++nearestPowerOfTwoPlus;
			}

			int nearestPowerOfTwoMinus = intValue;
			while (!isPowerOfTwo(nearestPowerOfTwoMinus)) {
				--nearestPowerOfTwoMinus;
			}

			int deltaOfPlus = nearestPowerOfTwoPlus - intValue;
			int deltaOfMinus = intValue - nearestPowerOfTwoMinus;

			int deltaOfPlusMinusDiff = deltaOfPlus - deltaOfMinus;
			return (deltaOfPlusMinusDiff <= 0) ? nearestPowerOfTwoPlus : nearestPowerOfTwoMinus;
		}
	}

	/**
	 * Returns null rather than an empty list for an empty string or pattern. The regex argument is
	 * a regular expression, and String.split drops trailing empty pieces.
	 */
	public static List split(String str, String regex) {
		if (isEmpty(str) || isEmpty(regex)) {
			return null;
		} else {
			List result = new ArrayList();
			String[] array = str.split(regex);
			for (String s : array) {
				result.add(s);
			}
			return result;
		}
	}

	public static boolean isInteger(String str) {
		try {
			if(!isEmpty(str)){
				// Any parse failure, including values beyond int range such as 2147483648, yields
				// false.
				Integer.parseInt(str);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
	
	public static String getFileName(String path){
		String fileName = null;
		
		if(!isEmpty(path)){
			int index = path.lastIndexOf("/");
			if(index >= 0){
				fileName = path.substring(index + 1);
			} else {
				fileName = path;
			}
		}
		
		return fileName;
	}
	
	public static String getFileExtension(String path){
		String extension = null;
		
		if(!isEmpty(path)){
			int index = path.lastIndexOf(".");
			if(index >= 0){
				// The extension keeps its dot, so a/b.jpg gives .jpg, and the last dot anywhere in
				// the path counts.
				extension = path.substring(index);
			}
		}
		
		return extension;
	}

	/** A time stamp for new file names: the current milliseconds. */
	public static String getTimeStamp() {
		return String.valueOf(DateUtil.systemMillis());
	}
}
