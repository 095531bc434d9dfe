/*
 * Builds an in-memory HSQLDB table of twelve books over a pooled connection, prints its tables and
 * column types through DBInfo, then prints one page of rows and a navigator through ShelfPage, a
 * subclass of AbstractPage. The start row comes from the first argument, or 0 when there is none.
 * The static manager is shared: main must assign it before ShelfPage asks for a connection. Both
 * borrowed connections go back to the pool before the pool is closed.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import util.database.ConnectionManager;
import util.database.DBInfo;
import util.database.DBInfoImpl;
import util.database.datalist.AbstractPage;

/**
 * <p>Title: 例子: 一个列表页面所做的事情 (HSQLDB 内存数据库)</p>
 * <p>Description: 参数为 startIndex, 没有参数时为 0</p>
 *
 */

public class ShelfList {

    /**
     * Read by ShelfPage.initiateConnection, so it must be set before a page opens its connection.
     */
    private static ConnectionManager manager = null;

    // 页面: 连接从连接池中取得, 查询在 TYPE_SCROLL_INSENSITIVE 的 Statement 上执行
    static class ShelfPage extends AbstractPage {

        ShelfPage() throws Exception {
        }

        public void initiateConnection() throws Exception {
            conn = manager.getConnection();
        }

        public ResultSet doQuery() throws Exception {
            // ORDER BY ID keeps row positions stable, so the same start index always points to the
            // same books.
            return conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY).executeQuery(
                    "SELECT ID, TITLE, PRICE FROM SHELF ORDER BY ID");
        }

        /**
         * Exposes the page's pooled connection so main can hand it back to the pool.
         */
        Connection getConnection() {
            return conn;
        }
    }

    public static void main(String[] args) throws Exception {
        // A non-numeric argument makes parseInt throw before any database work is done.
        int startIndex = (args.length > 0) ? Integer.parseInt(args[0]) : 0;

        manager = ConnectionManager.getInstance("org.hsqldb.jdbc.JDBCDriver",
                "jdbc:hsqldb:mem:shelf", "SA", "", 5, 10);
        Connection conn = manager.getConnection();
        Statement st = conn.createStatement();
        st.execute("CREATE TABLE SHELF (ID INT, TITLE VARCHAR(20), PRICE DECIMAL(6,2))");
        for (int i = 1; i <= 12; i++) {
            // Row i gets price 10+i followed by ".50", so i = 3 inserts ID 3 with price 13.50.
            st.execute("INSERT INTO SHELF VALUES (" + i + ", '第" + i + "本书', "
                    + (10 + i) + ".50)");
        }
        st.close();

        DBInfo info = new DBInfoImpl();
        info.setConnection(conn);
        String[] tables = info.getTables();
        for (int i = 0; i < tables.length; i++) {
            System.out.println("表: " + tables[i]);
        }
        String[] columns = info.getColumns("SHELF");
        for (int i = 0; i < columns.length; i++) {
            System.out.println("  列: " + columns[i] + " "
                    + info.getColumnType("SHELF", columns[i]));
        }

        ShelfPage page = new ShelfPage();
        page.setStartIndex(startIndex);
        // Listing failures are printed, not rethrown, so the cleanup that follows still runs.
        try {
            System.out.println(join(page.getColumns()));
            String[][] records = page.getRecords();
            for (int i = 0; i < records.length; i++) {
                System.out.println(join(records[i]));
            }
            System.out.println(page.getNavigator("list.jsp"));
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        // The connection is fetched before page.close() and freed to the pool afterwards.
        Connection pageConn = page.getConnection();
        page.close();
        manager.freeConncetion(pageConn);
        manager.freeConncetion(conn);
        manager.close();
    }

    private static String join(String[] values) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            // A separator goes before every value except the first, so {"1","A"} gives "1 | A" and
            // an empty array gives "".
            sb.append(i == 0 ? "" : " | ").append(values[i]);
        }
        return sb.toString();
    }
}
