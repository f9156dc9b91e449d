package com.syroZo;

import java.util.Vector;

/**
 * The keys of an ORDER BY clause.
 */
class SortItems {
	private Vector items = new Vector();

	void add(SortItem _item) { items.add(_item); }

	int itemCount() { return items.size(); }

	SortItem getItem(int _i) { return (SortItem) items.get(_i); }

	/**
	 * The source table may be sorted first by the selected columns it has; the rest sorts the result.
	 */
	boolean requiresFullResultSort() {
		// Always false: sorting the source first is never ruled out here.
		return false;
	}

	/**
	 * All the items when each names one of the given columns, else none: the source is
	 * sorted first only when the whole order can be had there.
	 */
	SortItems getItemsFor(Columns _cols) {
		SortItems re = new SortItems();
		for (int i = 0; i < itemCount(); i++)
			if (_cols.getColumnPos(getItem(i).column) < 0) return re;
		re.items.addAll(items);
		return re;
	}

	/**
	 * The items that are not in the given items.
	 */
	SortItems difference(SortItems _other) {
		SortItems re = new SortItems();
		for (int i = 0; i < itemCount(); i++)
			if (!_other.items.contains(getItem(i))) re.add(getItem(i));
		return re;
	}
}
