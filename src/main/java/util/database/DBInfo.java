package util.database;

import java.sql.Connection;

/**
 * <p>Title: 获得一个数据库连接信息的一些基本信息</p>
 *
 */
public interface DBInfo {

    /**
     * Must be called before any other method; the implementation reads metadata from this
     * connection lazily.
     */
    public void setConnection(Connection conn);
    
    /**
     * 获得所有表
     *
     * @return
     * @throws Exception
     */
    public String[] getTables() throws Exception;

    /**
     * 获得一张表的所有列名
     *
     * @param table
     *            表名
     * @return
     * @throws Exception
     */
    public String[] getColumns(String table) throws Exception;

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
    public String getColumnType(String table, String column) throws Exception;

    /**
     * 根据表名判断该表在数据库中是否存在
     *
     * @param table
     * @return
     * @throws Exception
     */
    public boolean isTableExist(String table) throws Exception;
}
