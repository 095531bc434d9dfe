/*
 * Tests ResultSetPage chunking and the AbstractPage navigator against a twelve-row BOOK table in a
 * named in-memory HSQLDB. Before each test, fill drops any earlier BOOK and refills IDs 1 to 12
 * with titles T1 to T12. The @After method closes that connection. The query helper opens a
 * scroll-insensitive, read-only statement; both the QueryDAO built by page and BookPage use it.
 */
package util.database.datalist;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * <p>Title: 结果集分页和页面导航的测试</p>
 *
 */

public class ResultSetPageTest {

    private static final String URL = "jdbc:hsqldb:mem:page";

    private Connection conn = null;

    @Before
    public void fill() throws Exception {
        conn = DriverManager.getConnection(URL, "SA", "");
        Statement st = conn.createStatement();
        st.execute("DROP TABLE BOOK IF EXISTS");
        st.execute("CREATE TABLE BOOK (ID INT, TITLE VARCHAR(20))");
        for (int i = 1; i <= 12; i++) {
            st.execute("INSERT INTO BOOK VALUES (" + i + ", 'T" + i + "')");
        }
        st.close();
    }

    @After
    public void close() throws Exception {
        conn.close();
    }

    static ResultSet query(Connection conn, String sql) throws SQLException {
        return conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY).executeQuery(sql);
    }

    /**
     * The anonymous QueryDAO ignores its own conn field and runs the captured SQL on whatever
     * connection ResultSetPage passes in.
     */
    private ResultSetPage page(final String sql) throws Exception {
        return new ResultSetPage(conn, new QueryDAO() {
            public Object doQuery(Connection conn) throws SQLException {
                return query(conn, sql);
            }
        });
    }

    @Test
    public void listChunk() throws Exception {
        ResultSetPage page = page("SELECT ID, TITLE AS NAME FROM BOOK ORDER BY ID");
        assertArrayEquals(new String[] {"ID", "NAME"}, page.getColumns());
        assertEquals(12, page.size());

        // A chunk of 5 from index 0 has no rows before it and seven after, so hasPrevious is false
        // and hasNext is true.
        page.getListChunk(0, 5);
        assertFalse(page.hasPrevious());
        assertTrue(page.hasNext());

        // From index 10 only rows 11 and 12 remain, so a chunk of size 5 holds just 2 and nothing
        // follows it.
        DataList chunk = page.getListChunk(10, 5);
        assertEquals(2, chunk.size());
        DataListIterator it = chunk.iterator();
        assertArrayEquals(new String[] {"11", "T11"}, it.next());
        assertArrayEquals(new String[] {"12", "T12"}, it.next());
        assertFalse(it.hasNext());
        assertTrue(page.hasPrevious());
        assertFalse(page.hasNext());
        page.close();
    }

    @Test
    public void listChunkChecks() throws Exception {
        try {
            // Two cases must fail with the exact messages below: an empty result, and a start
            // index equal to the row count (12 of 12).
            page("SELECT * FROM BOOK WHERE ID > 99").getListChunk(0, 5);
            fail();
        } catch (Exception e) {
            assertEquals("需要操作的结果集为空！", e.getMessage());
        }
        try {
            page("SELECT * FROM BOOK").getListChunk(12, 5);
            fail();
        } catch (Exception e) {
            assertEquals("起始位置大于结果集的大小！", e.getMessage());
        }
    }

    static class BookPage extends AbstractPage {

        BookPage() throws Exception {
        }

        /**
         * Opens its own DriverManager connection to the same named database, so it sees the rows
         * written by fill.
         */
        public void initiateConnection() throws Exception {
            conn = DriverManager.getConnection(URL, "SA", "");
        }

        public ResultSet doQuery() throws Exception {
            return query(conn, "SELECT ID, TITLE FROM BOOK ORDER BY ID");
        }
    }

    @Test
    public void navigator() throws Exception {
        BookPage page = new BookPage();
        // Five records come back, so start 5 covers rows 6 to 10.
        page.setStartIndex(5);
        String[][] records = page.getRecords();
        assertEquals(5, records.length);
        assertArrayEquals(new String[] {"6", "T6"}, records[0]);
        assertArrayEquals(new String[] {"10", "T10"}, records[4]);

        String link = "<a style='text-decoration: none";
        // Twelve rows in pages of 5 give three numbered links, starting at 0, 5 and 10. The
        // current page (start 5) is red and the others blue. The back arrow points to 0 and the
        // forward arrow to 10. The arrows are HTML-escaped, and every link is followed by &nbsp;.
        assertEquals(link + "' href='list.jsp?startIndex=0'>&lt;--</a>&nbsp;"
                + link + ";color:blue' href='list.jsp?startIndex=0'>1</a>&nbsp;"
                + link + ";color:red' href='list.jsp?startIndex=5'>2</a>&nbsp;"
                + link + ";color:blue' href='list.jsp?startIndex=10'>3</a>&nbsp;"
                + link + "' href='list.jsp?startIndex=10'>--&gt;</a>&nbsp;",
                page.getNavigator("list.jsp"));
        page.close();
    }
}
