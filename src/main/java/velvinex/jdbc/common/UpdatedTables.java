package velvinex.jdbc.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class UpdatedTables {
	private Hashtable changesByTable = new Hashtable();

	public void addChangedTable(String tableName, UpdatedTables$TableChanges tableChanges) {
		if (changesByTable.containsKey(tableName)) {
			UpdatedTables$TableChanges changes = (UpdatedTables$TableChanges) changesByTable.get(tableName);
			changes.merge(tableChanges);
		} else {
			changesByTable.put(tableName, tableChanges);
		}

	}

	public void removeChangedTable(String tableName) {
		changesByTable.remove(tableName);
	}

	public UpdatedTables$TableChanges getTableChanges(String tableName) {
		return (UpdatedTables$TableChanges) changesByTable.get(tableName);
	}

	public Vector getAllTables() {
		Vector res = new Vector();
		for (Enumeration enumer = changesByTable.keys(); enumer
				.hasMoreElements();) {
			res.add(enumer.nextElement());
		}
		return res;
	}

	public void clearChanges() {
		Vector allTables = getAllTables();
		for (int i = 0; i < allTables.size(); i++) {
			UpdatedTables$TableChanges changes = getTableChanges((String) allTables.get(i));
			changes.clear();
		}
		changesByTable.clear();
	}

}
