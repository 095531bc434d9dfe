/*
 * Exercises the connection pool on an in-memory HSQLDB. The pool starts with six idle connections,
 * shrinks by one per checkout and grows back on release, and a borrowed connection runs real SQL.
 * A caller blocked on an empty pool receives the exact connection another thread frees, and
 * closing the manager closes the pooled connections.
 */
package util.database;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * <p>Title: 数据库连接池的测试 (getInstance 每个JVM只有一个实例, 只在此类中使用)</p>
 *
 */

public class ConnectionManagerTest {

    @Test
    public void pool() throws Exception {
        final ConnectionManager manager = ConnectionManager.getInstance(
                "org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:pool", "SA", "",
                6, 8);
        assertEquals(6, manager.getPoolSize());
        Thread.sleep(1000); // 等检查线程的第一轮过去, 下一轮在20秒之后

        Connection conn = manager.getConnection();
        assertEquals(5, manager.getPoolSize());
        Statement st = conn.createStatement();
        st.execute("CREATE TABLE POOL_ITEM (ID INT)");
        st.execute("INSERT INTO POOL_ITEM VALUES (7)");
        ResultSet rs = st.executeQuery("SELECT ID FROM POOL_ITEM");
        assertTrue(rs.next());
        assertEquals(7, rs.getInt(1));
        st.close();

        manager.freeConncetion(conn);
        assertEquals(6, manager.getPoolSize());

        // 连接池已空时等待的线程, 在有连接放回时马上得到它
        final Connection[] taken = new Connection[6];
        for (int i = 0; i < taken.length; i++) {
            taken[i] = manager.getConnection();
        }
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(300);
                    manager.freeConncetion(taken[0]);
                } catch (Exception e) {
                }
            }
        }.start();
        long begin = System.currentTimeMillis();
        // All six connections are out, so this call waits until the helper thread frees taken[0]
        // after about 300 ms; the 5000 ms bound shows the release woke it.
        assertSame(taken[0], manager.getConnection());
        assertTrue(System.currentTimeMillis() - begin < 5000);
        for (int i = 0; i < taken.length; i++) {
            manager.freeConncetion(taken[i]);
        }
        manager.close();
        // conn was returned to the pool earlier, so this checks that close() shuts down idle
        // pooled connections.
        assertTrue(conn.isClosed());
    }
}
