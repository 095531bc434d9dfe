/*
 * Wraps one ResultSet, taken directly or from a QueryDAO, in a RowMapper and a ResultSetDataList,
 * and hands out page-sized chunks of it. getListChunk stores the latest start and count.
 * hasPrevious and hasNext answer from those values, so they describe the most recently requested
 * chunk.
 */
package util.database.datalist;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Title: 结果集分页实现</p>
 *
 */

public class ResultSetPage implements DataListHandler {

    private Connection conn = null;

    private ResultSet rs = null;

    private ResultSetDataList dl = null;

    private RowMapper mapper = null;

    private QueryDAO dao = null;

    /**
     * Before any getListChunk both fields stay 0, so hasPrevious is false and hasNext is true
     * whenever there are rows.
     */
    private int indexOfDataList = 0;

    private int countPerPage = 0;

    public ResultSetPage(Connection conn, QueryDAO dao) throws SQLException {
        this.conn = conn;
        this.rs = (ResultSet) dao.doQuery(conn);
        initiateDataList();
    }

    public ResultSetPage(Connection conn, ResultSet rs) throws SQLException {
        this.conn = conn;
        this.rs = rs;

        initiateDataList();
    }

    public String[] getColumns() {
        return this.mapper.getRowColumns();
    }

    public DataList getListChunk(int startIndex, int count) throws Exception {
        if (this.dl == null) {
            throw new Exception("还没有执行查询或者查询过程出现异常！");
        }

        // Negative values are taken as positive before they are stored.
        indexOfDataList = Math.abs(startIndex);
        countPerPage = Math.abs(count);
        return new ResultSetDataListChunk(dl, indexOfDataList, countPerPage);
    }

    public int size() throws SQLException {
        if (this.dl == null) {
            throw new SQLException("还没有执行查询或者查询过程出现异常！");
        }

        return dl.size();
    }

    public boolean hasPrevious() {
        if (indexOfDataList == 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasNext() throws SQLException {
        // With 12 rows and count 5, start 5 gives 10 < 12, so more rows remain; start 10 gives 15,
        // so none remain.
        if (indexOfDataList + countPerPage >= dl.size()) {
            return false;
        } else {
            return true;
        }
    }

    public void close() throws SQLException {
        // Closes the result set but not conn.
        if (rs != null) {
            rs.close();
            rs = null;
        }
        mapper = null;
    }

    private void initiateDataList() throws SQLException {
        this.mapper = new ResultSetRowMapper(rs);
        this.dl = new ResultSetDataList(mapper, conn, rs);
    }

}
