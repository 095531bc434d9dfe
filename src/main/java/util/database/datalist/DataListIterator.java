/*
 * Reads a DataList forward one row at a time as string arrays.
 */
package util.database.datalist;

/**
 * <p>Title: 列表迭代接口</p>
 *
 */

public interface DataListIterator {

    public boolean hasNext() throws Exception;

    public String[] next() throws Exception;
}
