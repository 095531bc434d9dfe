/*
 * Presents a ResultSet as a zero-based list of rows, where list index i is result set row i + 1
 * and each row is turned into strings by the RowMapper. It needs a scrollable result set, since
 * absolute, last and beforeFirst are not allowed on a forward-only one. size and isElementExist
 * save and restore the cursor around their probing, so callers iterating with hasNext keep their
 * place.
 */
package util.database.datalist;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Title: DataList实现</p>
 *
 */

public class ResultSetDataList implements DataList {

    private RowMapper mapper = null;

    private Connection conn = null;

    private ResultSet rs = null;

    private boolean currIsBefore = false;

    private boolean currIsAfter = false;

    private int currIndex = 0;

    ResultSetDataList(RowMapper mapper, Connection conn, ResultSet rs) {
        this.mapper = mapper;
        this.conn = conn;
        this.rs = rs;
    }

    public String[] get(int index) throws SQLException {
        if (index < 0) {
            throw new IndexOutOfBoundsException("指定的索引越界!");
        }

        rs.absolute(index + 1);
        // Past the end, absolute leaves the cursor after the last row and getRow returns 0, so
        // this check fails.
        if (rs.getRow() == index + 1) {
            try {
                return mapper.rowMap(rs);
            } catch (SQLException ex) {
                throw new SQLException("读取字段值产生异常！ " + ex.getMessage());
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public boolean isEmpty() throws SQLException {
        // 如果既不在开始位置之前也不在末尾之后且当前行号为0即为空
        boolean isNotBefore = !rs.isBeforeFirst();
        boolean isNotAfter = !rs.isAfterLast();
        boolean hasNoCurr = (rs.getRow() == 0) ? true : false;
        return isNotBefore && isNotAfter && hasNoCurr;
    }

    public boolean hasNext() throws SQLException {
        // With 3 rows this is true before the first row and on row 2, and false on row 3; the last
        // clause rules out an empty set.
        return !rs.isLast()
               && !rs.isAfterLast()
               && !((rs.getRow() == 0) && !rs.isBeforeFirst());
    }

    public boolean isElementExist(int index) throws SQLException {
        if (index < 0) {
            throw new IndexOutOfBoundsException("指定的索引越界!");
        }

        currPosition(); // 保留当前现场
        boolean isExist = rs.absolute(index + 1);
        moveToCurrPosition(); // 恢复到原来位置

        return isExist;
    }

    public boolean absolute(int index) throws SQLException {
        if (index < 0) {
            throw new IndexOutOfBoundsException("指定的索引越界!");
        }
        return rs.absolute(index + 1);
    }

    public void beforeFirst() throws SQLException {
        rs.beforeFirst();
    }

    public boolean first() throws SQLException {
        return rs.first();
    }

    public boolean last() throws SQLException {
        return rs.last();
    }

    public int size() throws SQLException {
        // 保存当前位置
        currPosition();

        rs.last();
        // getRow gives 0 on an empty set.
        int size = rs.getRow();

        // 恢复到原来位置
        moveToCurrPosition();

        return size;
    }

    public DataListIterator iterator() throws Exception {
        return new ResultSetDataListIterator(this);
    }

    // 保留当前现场
    private void currPosition() throws SQLException {
        currIsBefore = rs.isBeforeFirst();
        currIsAfter = rs.isAfterLast();
        currIndex = rs.getRow();
    }

    // 恢复当前游标位置
    private void moveToCurrPosition() throws SQLException {
        // Row 0 outside both ends means an empty set, so there is nothing to restore.
        if (currIsBefore) {
            rs.beforeFirst();
        } else if (currIsAfter) {
            rs.afterLast();
        } else if (currIndex != 0) {
            rs.absolute(currIndex);
        }
    }
}
