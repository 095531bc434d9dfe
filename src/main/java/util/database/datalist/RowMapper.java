package util.database.datalist;

import java.sql.SQLException;

/**
 * <p>Title: 一行数据映射接口</p>
 *
 */

public interface RowMapper {

    // obj 进来的是行数据, 至于行数据是什么类型由它的实现类来决定
    public String[] rowMap(Object obj) throws SQLException;

    /**
     * Column names, in the same order as rowMap returns the values.
     */
    public String[] getRowColumns();
}
