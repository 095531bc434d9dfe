/*
 * Cursor-backed list of rows, each row a string array, indexed from 0. Positioning calls move an
 * internal cursor, and hasNext reports relative to wherever that cursor now sits.
 */
package util.database.datalist;

public interface DataList {

    public String[] get(int index) throws Exception;

    public boolean isEmpty() throws Exception;

    public boolean hasNext() throws Exception;

    public boolean isElementExist(int index) throws Exception;

    /**
     * <p>
     * 移动列表(List)中指定位置(index)的引用，0代表第一个元素的位置，依此类推
     * </p>
     * 
     * @throws Exception
     */
    public boolean absolute(int index) throws Exception;

    public void beforeFirst() throws Exception;

    public boolean first() throws Exception;

    public boolean last() throws Exception;

    public int size() throws Exception;

    public DataListIterator iterator() throws Exception;

}
