/*
 * Declares index-based access to a table's records, plus clear and a flush that may throw.
 */
package com.syroZo;

/**
 * The rows of a table.
 */
public interface DataIF {
	public int size();

	public Record get(int index);

	public void add(Record record);

	public void set(int index, Record record);

	public void remove(int index);

	public void clear();

	public void flush() throws Exception;
}
