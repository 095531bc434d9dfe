/*
 * Maps JDBC result set rows to string arrays, using column labels read once from the metadata in
 * the constructor. rowMap reads only the current row by position, so the caller moves the cursor
 * first.
 */
package util.database.datalist;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * <p>Title: 结果集的行数据映射实现</p>
 *
 */

public class ResultSetRowMapper implements RowMapper {

    private String[] columns = null; // 结果集的列名

    ResultSetRowMapper(ResultSet rs) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        columns = new String[rsmd.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            // JDBC columns are 1-based, and the label reflects any AS alias, so "TITLE AS NAME"
            // yields NAME.
            columns[i] = rsmd.getColumnLabel(i + 1);
        }
    }

    // obj 进来的是已经移动到某一行的结果集, 按列的顺序取出该行各列的值
    public String[] rowMap(Object obj) throws SQLException {
        ResultSet rs = (ResultSet) obj;
        String[] values = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = rs.getString(i + 1);
        }
        return values;
    }

    public String[] getRowColumns() {
        // Returns the internal array itself, so a caller's edits show in later calls.
        return columns;
    }
}
