/*
 * Holds a table's records in a Vector, in insertion order and indexed from zero; each method
 * passes straight to the Vector, and flush does nothing.
 */
package com.syroZo;

import java.util.Vector;

/**
 * Rows of a table held in memory.
 */
public class MemoryData implements DataIF {
	Vector rows = new Vector();

	public int size() { return rows.size(); }

	public Record get(int index) { return (Record) rows.get(index); }

	public void add(Record record) { rows.add(record); }

	public void set(int index, Record record) { rows.set(index, record); }

	public void remove(int index) { rows.remove(index); }

	public void clear() { rows.clear(); }

	public void flush() throws Exception { }
}
