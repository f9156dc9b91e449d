package com.syroZo;

/**
 * The one object that stands for a null value in a record.
 */
public class NullValue {
	/**
	 * One shared instance; the private constructor keeps it the only one.
	 */
	private static NullValue nullValue = new NullValue();

	private NullValue() {
	}

	public static NullValue getNullValue() {
		return nullValue;
	}

	public String toString() {
		return "null";
	}
}
