/*
 * Checks DBInfoImpl's table and column metadata against in-memory HSQLDB databases. The first test
 * uses a real connection. The second wraps a connection in dynamic proxies so that every metadata
 * call returns a forward-only result set over SHELF's columns. This shows that column lookups work
 * without scrolling back and can be repeated.
 */
package util.database;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/**
 * <p>Title: 表和列信息的测试</p>
 *
 */

public class DBInfoImplTest {

    @Test
    public void tablesAndColumns() throws Exception {
        Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:info",
                "SA", "");
        Statement st = conn.createStatement();
        st.execute("CREATE TABLE SHELF (ID INT, TITLE VARCHAR(20), PRICE DECIMAL(6,2))");
        st.execute("CREATE TABLE READER (ID INT)");
        st.close();

        DBInfo info = new DBInfoImpl();
        info.setConnection(conn);
        // Names are expected in sorted order, READER before SHELF, even though SHELF was created
        // first.
        assertArrayEquals(new String[] {"READER", "SHELF"}, info.getTables());
        assertTrue(info.isTableExist("SHELF"));
        assertFalse(info.isTableExist("NOBODY"));

        String[] columns = {"ID", "TITLE", "PRICE"};
        assertArrayEquals(columns, info.getColumns("SHELF"));
        // The lower-case "price" still resolves to the PRICE column, and the getColumns call after
        // it must give the same answer as before.
        assertEquals("DECIMAL", info.getColumnType("SHELF", "price"));
        assertArrayEquals(columns, info.getColumns("SHELF"));
        conn.close();
    }

    // 多数驱动的 MetaData 结果集只能向前移动
    @Test
    public void forwardOnlyColumns() throws Exception {
        final Connection conn = DriverManager.getConnection(
                "jdbc:hsqldb:mem:forward", "SA", "");
        conn.createStatement().execute("CREATE TABLE SHELF (ID INT, TITLE VARCHAR(20))");
        final ClassLoader loader = getClass().getClassLoader();
        // getMetaData returns a proxy backed by this same handler, so every DatabaseMetaData call,
        // whatever its arguments, runs the SYSTEM_COLUMNS query on a default statement, which is
        // forward-only under JDBC.
        InvocationHandler forwardOnly = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args)
                    throws Exception {
                if (method.getName().equals("getMetaData")) {
                    return Proxy.newProxyInstance(loader,
                            new Class[] {DatabaseMetaData.class}, this);
                }
                return conn.createStatement().executeQuery("SELECT * FROM"
                        + " INFORMATION_SCHEMA.SYSTEM_COLUMNS WHERE TABLE_NAME = 'SHELF'"
                        + " ORDER BY ORDINAL_POSITION");
            }
        };
        DBInfo info = new DBInfoImpl();
        info.setConnection((Connection) Proxy.newProxyInstance(loader,
                new Class[] {Connection.class}, forwardOnly));

        String[] columns = {"ID", "TITLE"};
        assertArrayEquals(columns, info.getColumns("SHELF"));
        assertEquals("VARCHAR", info.getColumnType("SHELF", "TITLE"));
        // Each call gets a fresh forward-only result set from the handler, so this repeat shows
        // that earlier lookups left nothing that needs rewinding.
        assertArrayEquals(columns, info.getColumns("SHELF"));
        conn.close();
    }
}
