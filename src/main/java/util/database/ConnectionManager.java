/*
 * Keeps one shared pool of JDBC connections behind a lazily built singleton. The first getInstance
 * call clamps the size limits and builds the inner ConnectionPool. That pool opens minConn
 * connections and starts a thread that tops the idle list back up to minConn every PERIOD
 * milliseconds. getConnection and freeConncetion borrow and return under the pool's monitor, and
 * blocked borrowers are woken by returns and refills.
 */
package util.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Title: 数据库连接池管理类</p>
 *
 */
public class ConnectionManager {

    /**
     * Set by the first getInstance call; later calls ignore their arguments and return this same
     * object.
     */
    private static ConnectionManager instance = null;

    private ConnectionPool connPool = null;

    private String driver; // 驱动程序类名

    private String url; // 数据库连接URL

    private String user; // 用户名

    private String passwd; // 口令

    private int minConn = 5; // 最小连接数

    private int maxConn = 10; // 最大连接数

    private final long PERIOD = 20 * 1000; // 20秒检查一次连接池中的连接数量

    /**
     * Each try waits up to 10 seconds, so an empty pool blocks a borrower about 50 seconds before
     * null comes back.
     */
    private final int TRY_TIMES = 5; // 线程获得数据库连接的尝试次数

    /**
     * 得到唯一实例
     *
     * @return
     */
    public static ConnectionManager getInstance(String _driver, String _url,
            String _user, String _passwd, int _minConn, int _maxConn)
            throws Exception {
        if (instance == null) {
            instance = new ConnectionManager(_driver, _url, _user, _passwd,
                    _minConn, _maxConn);
        }
        return instance;
    }

    public Connection getConnection() throws Exception {
        return connPool.getConnection();
    }

    public void freeConncetion(Connection conn) throws Exception {
        connPool.freeConncetion(conn);
    }

    public void close() throws Exception {
        connPool.release();
    }

    public int getPoolSize() {
        return connPool.getPoolSize();
    }

    private ConnectionManager(String _driver, String _url, String _user,
            String _passwd, int _minConn, int _maxConn) throws Exception {
        // 初始化参数
        driver = _driver;
        url = _url;
        user = _user;
        passwd = _passwd;
        // The defaults act as floors. _minConn 2 and _maxConn 20 give 5 and 20, while _minConn 30
        // and _maxConn 8 give 30 and 10, and the next line then lowers minConn to 10.
        minConn = Math.max(minConn, _minConn);
        maxConn = Math.max(maxConn, _maxConn);
        minConn = Math.min(minConn, maxConn); // 最小连接数不超过最大连接数

        // Must stay after the assignments above, because the pool's constructor reads minConn,
        // driver, url, user and passwd to open its first connections.
        connPool = new ConnectionPool(); // 创建连接池
    }

    private class ConnectionPool implements Runnable {

        /**
         * Holds only idle connections; a borrowed one is removed and counted nowhere until it is
         * returned.
         */
        private List pool = null; // 连接池

        private Thread runner = null; // 连接池维护线程

        private boolean runOver = false; // 线程运行标识

        /**
         * 创建初始连接池
         *
         * @throws Exception
         */
        public ConnectionPool() throws Exception {
            pool = new LinkedList();
            // If any initial connection fails, the exception propagates out of the manager's
            // constructor and instance stays null.
            for (int i = 0; i < minConn; i++) {
                pool.add(createConnection());
            }
            runner = new Thread(this);
            runner.start();
        }

        /**
         * 连接池管理线程方法体
         *
         * @see java.lang.Runnable#run()
         */
        public void run() {
            while (!runOver) {
                // 检查内存池所有连接的数量 ,如果连接数小于minConn则补充到minConn
                synchronized (this) {
                    // Stays 0 once release has set pool to null, so nothing is added.
                    int numOfLack = 0;
                    if (pool != null) {
                        numOfLack = minConn - pool.size();
                    }
                    for (int i = 0; i < numOfLack; i++) {
                        // A failed attempt is skipped and retried on the next cycle.
                        try {
                            pool.add(createConnection());
                        } catch (Exception e) {
                        }
                    }
                    // Woken borrowers recheck the pool themselves, and each wake-up uses one of
                    // their TRY_TIMES attempts.
                    notifyAll(); // 唤醒等待连接的线程
                }
                // 让线程休眠 PERIOD 毫秒
                try {
                    Thread.sleep(PERIOD);
                } catch (InterruptedException e) {
                }
            }
        }

        /**
         * 获得一个数据库连接，从连接池中取出可用的连接并返回，最多尝试TRY_TIMES次，每次最多等待10秒， <br>
         * 仍然没有可用连接则返回null
         *
         * @return
         * @throws Exception
         */
        public synchronized Connection getConnection() throws Exception {
            Connection conn = null;
            for (int i = 0; i < TRY_TIMES; i++) {
                if (pool.size() > 0) {
                    conn = (Connection) pool.remove(0);
                    break;
                }
                // 最多等待10秒, 有连接放回时被唤醒
                this.wait(10000);
            }

            if (conn == null) {
                return null;
            } else if (conn.isClosed()) {
                return getConnection();
            }

            return conn;
        }

        /**
         * 将一个连接放回到连接池, 参数conn如果已经关闭则不会放入连接池
         *
         * @param conn
         * @throws Exception
         */
        public synchronized void freeConncetion(Connection conn)
                throws Exception {
            if (conn == null || conn.isClosed()) {
                return;
            }
            // Only idle connections count toward maxConn: with maxConn 10 and 10 idle, a returned
            // connection is closed instead.
            if (pool.size() < maxConn) {
                pool.add(conn);
                notify(); // 唤醒一个等待连接的线程
            } else {
                // 如果内存池中连接数量已经超过maxConn, 则连接不放入池中而直接关闭之
                conn.close();
            }
        }

        /**
         * 清除连接池中所有的连接, 只有在不再需要数据库操作的时候才调用此方法
         *
         * @throws Exception
         */
        public synchronized void release() throws Exception {

            Connection conn = null;
            // Connections still on loan are not in pool and stay open.
            for (int i = 0; i < pool.size(); i++) {
                conn = (Connection) pool.get(i);
                conn.close();
            }
            conn = null;
            pool = null;

            runOver = true;
        }

        /**
         * 获得当前连接池内的连接数量 [debug method]
         *
         * @return
         */
        public int getPoolSize() {
            return pool.size();
        }

        /**
         * Creates a new database connection and returns it.
         *
         * @throws Exception
         */
        private Connection createConnection() throws Exception {
            // 创建连接
            Class.forName(driver);
            // Class.forName above loads the driver class so it can register with DriverManager
            // before this lookup.
            Connection conn = DriverManager.getConnection(url, user, passwd);
            return conn;
        }
    } // end inner class
}
