package util.database;

import static org.junit.Assert.*;

import java.sql.Connection;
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
        assertArrayEquals(new String[] {"READER", "SHELF"}, info.getTables());
        assertTrue(info.isTableExist("SHELF"));
        assertFalse(info.isTableExist("NOBODY"));

        String[] columns = {"ID", "TITLE", "PRICE"};
        assertArrayEquals(columns, info.getColumns("SHELF"));
        assertEquals("DECIMAL", info.getColumnType("SHELF", "price"));
        assertArrayEquals(columns, info.getColumns("SHELF"));
        conn.close();
    }
}
