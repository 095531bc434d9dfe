/*
 * Base for a paged HTML table over one query. The constructor calls the subclass's
 * initiateConnection and doQuery and wraps the result in a ResultSetPage. Because this runs inside
 * the superclass constructor, subclass field initializers have not yet run at that point.
 * getRecords then reads countPerPage rows from startIndex, and getNavigator turns the page state
 * into previous, numbered and next links.
 */
package util.database.datalist;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class AbstractPage {

    protected Connection conn = null;

    protected ResultSetPage page = null;

    protected DataList chunk = null;

    protected DataListIterator it = null;

    protected int startIndex = 0;

    protected int countPerPage = 5;

    protected String[] navigatorSymbol = {"&lt;--", "--&gt;"};

    protected String[] navigatorColor = {"color:blue", "color:red"};

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    protected AbstractPage() throws Exception {
        initiateConnection();
        page = new ResultSetPage(conn, doQuery());
    }

    public abstract void initiateConnection() throws Exception;

    public abstract ResultSet doQuery() throws Exception;

    public String[] getColumns() {
        if (page == null) {
            return new String[0];
        }

        return page.getColumns();
    }

    public String[][] getRecords() throws Exception {
        if (page == null) {
            return new String[0][0];
        }

        // getListChunk throws when the result is empty or startIndex is at or past its end. It
        // also records the position that hasPrevious and hasNext read.
        chunk = page.getListChunk(startIndex, countPerPage);

        String[][] records = new String[chunk.size()][];

        it = chunk.iterator();
        int i = 0;
        while (it.hasNext()) {
            records[i] = it.next();
            i++;
        }

        return records;
    }

    /**
     * Call getRecords first, because the previous and next links depend on the chunk position it
     * stored.
     */
    public String getNavigator(String targetPage) throws SQLException {
        StringBuffer sb = new StringBuffer("");

        appendSymbolNavigator(sb, targetPage, true);
        appendNumNavigator(sb, targetPage);
        appendSymbolNavigator(sb, targetPage, false);

        return sb.toString();
    }

    /**
     * Closes the result set only; conn is left open.
     */
    public void close() throws SQLException {
        if (page != null) {
            page.close();
            page = null;
        }

        if (chunk != null) {
            chunk = null;
        }
    }

    // 增加上一页/下一页的导航字符串
    protected void appendSymbolNavigator(StringBuffer sb, String targetPage,
            boolean isPrevious) throws SQLException {

        if (isPrevious && !page.hasPrevious()) {
            return;
        } else if (!isPrevious && !page.hasNext()) {
            return;
        } else {
            // With startIndex 5 and countPerPage 5, the next link targets 10 and the previous link
            // targets 0.
            int targetIndex = startIndex + countPerPage; // 默认是下一页
            String targetSymbol = navigatorSymbol[1]; // 默认与下一页有关
            if (isPrevious) {
                targetIndex = startIndex - countPerPage;
                targetSymbol = navigatorSymbol[0];
            }
            sb.append("<a style='text-decoration: none' href='");
            sb.append(targetPage).append("?startIndex=").append(targetIndex);
            sb.append("'>").append(targetSymbol).append("</a>&nbsp;");
        }
    }

    // 增加各页面的页数
    protected void appendNumNavigator(StringBuffer sb, String targetPage)
            throws SQLException {
        // Ceiling division: 12 rows at 5 per page give (11 / 5) + 1 = 3 links with startIndex 0, 5
        // and 10. 0 rows still give one link, because -1 / 5 truncates to 0.
        int total = ((page.size() - 1) / countPerPage) + 1;

        String color = navigatorColor[0];
        for (int i = 0; i < total; i++) {
            // The page holding startIndex gets the second colour, so startIndex 7 highlights link
            // 2.
            if (startIndex / countPerPage == i) {
                color = navigatorColor[1];
            } else {
                color = navigatorColor[0];
            }
            sb.append("<a style='text-decoration: none;").append(color + "' ");
            sb.append("href='").append(targetPage).append("?startIndex=");
            sb.append(i * countPerPage).append("'>").append(i + 1).append(
                    "</a>&nbsp;");
        }

    }
    
}
