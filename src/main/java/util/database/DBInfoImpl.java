/*
 * Answers table and column questions from the connection's DatabaseMetaData and caches what it
 * reads for the object's lifetime. The table list is read once into alTables. Each table's column
 * rows are copied into a CachedRowSet kept in hmTableColumns, so getColumns and getColumnType
 * reread that copy instead of the database. setConnection must come before the first lookup, since
 * the metadata object is fetched only once.
 */
package util.database;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * <p>Title: 使用Connection的MetaData来获得表和列的信息</p>
 *
 */

public class DBInfoImpl implements DBInfo {

	private Connection conn = null;

	private DatabaseMetaData dbmd = null;

	/**
	 * Filled on the first getTables call and never refreshed, so later schema changes are not
	 * seen.
	 */
	private ArrayList alTables = null;

	private HashMap hmTableColumns = null;

	public DBInfoImpl() {
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 获得所有表
	 * 
	 * @return
	 * @throws Exception
	 */
	public String[] getTables() throws Exception {
		if (alTables == null) {
			alTables = new ArrayList();
			if (dbmd == null) {
				setDBMD();
			}
    
			String[] types = {"TABLE"};
			ResultSet rsTables = dbmd.getTables(null, null, null, types);
			while (rsTables.next()) {
				alTables.add(rsTables.getString("TABLE_NAME"));
			}
		}

		if (alTables.size() == 0) {
			// Needed because toArray(new String[1]) on an empty list would return a one-element
			// array holding null; with one or more names it returns an array of exactly that size.
			return new String[0];
		}
		return (String[]) alTables.toArray(new String[1]);
	}

	/**
	 * 获得一张表的所有列名
	 * 
	 * @param table
	 *            表名
	 * @return
	 * @throws Exception
	 */
	public String[] getColumns(String table) throws Exception { 
		if (hmTableColumns == null) {
			hmTableColumns = new HashMap();
		}
		ArrayList alColumns = new ArrayList();
		if (!hmTableColumns.containsKey(table)) {
			getTableColumns(table);
		}
		ResultSet rsColumns = (ResultSet) hmTableColumns.get(table);
		// Rewinds the cached copy, which an earlier read may have left after the last row.
		rsColumns.beforeFirst();
		while (rsColumns.next()) {
			alColumns.add(rsColumns.getString("COLUMN_NAME"));
		}

		if (alColumns.size() == 0) {
			return new String[0];
		}
		return (String[]) alColumns.toArray(new String[1]);
	} 	
 
	/**
	 * 获得一张表中某一列类型
	 * 
	 * @param table
	 *            表名
	 * @param column
	 *            列名
	 * @return
	 * @throws Exception
	 */
	public String getColumnType(String table, String column) throws Exception {
		if (hmTableColumns == null) {
			hmTableColumns = new HashMap();
		}
		String columnType = null;
		if (!hmTableColumns.containsKey(table)) {
			getTableColumns(table);
		}
		ResultSet rsColumns = (ResultSet) hmTableColumns.get(table);
		rsColumns.beforeFirst();
		while (rsColumns.next()) {
			// Column names match case-insensitively; an unknown column or table yields null.
			if (column.equalsIgnoreCase(rsColumns.getString("COLUMN_NAME"))) {
				columnType = rsColumns.getString("TYPE_NAME");
				break;
			}
		}
		return columnType;
	}

	/**
	 * 根据表名判断该表在数据库中是否存在
	 * 
	 * @param table
	 * @return
	 * @throws Exception
	 */
	public boolean isTableExist(String table) throws Exception {
		if (alTables == null) {
			getTables();
		}
    
		// Table names, unlike columns, must match in exact case.
		if (alTables.contains(table)) {
			return true;
		}
		return false;
	}

	private void setDBMD() throws SQLException {
		dbmd = conn.getMetaData();
	}

	private void getTableColumns(String table) throws Exception {
		if (dbmd == null) {
			setDBMD();
		}
		ResultSet rsColumns = dbmd.getColumns(null, null, table, null);
		// 驱动的结果集多数只能向前移动, 缓存其离线的副本以便重复读取
		CachedRowSet crsColumns = RowSetProvider.newFactory().createCachedRowSet();
		crsColumns.populate(rsColumns);
		rsColumns.close();
		// An unknown table caches an empty row set, so it is not queried again.
		hmTableColumns.put(table, crsColumns);
	}
}
