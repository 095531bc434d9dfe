/*
 * Runs a query on the given connection; ResultSetPage casts the result to ResultSet.
 */
package util.database.datalist;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p>Title: 查询数据的接口</p>
 *
 */

public interface QueryDAO {

    public Object doQuery(Connection conn) throws SQLException;
}
