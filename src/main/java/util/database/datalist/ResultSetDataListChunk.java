/*
 * A window of count rows beginning at start over a ResultSetDataList, translating each chunk index
 * to start plus that index. indexOfChunk records the last row read or positioned. hasNext compares
 * indexOfChunk with count, so iteration relies on get updating it.
 */
package util.database.datalist;

import java.sql.SQLException;

/**
 * <p>Title: DataList 的一个可操作视图</p>
 *
 */

public class ResultSetDataListChunk implements DataList {

    private ResultSetDataList dl = null;

    private int start = 0;

    private int count = 0;

    private int indexOfChunk = -1;

    ResultSetDataListChunk(DataList _dl, int _start, int _count)
            throws Exception {
        // Only ResultSetDataList is accepted; any other DataList fails this cast.
        dl = (ResultSetDataList) _dl;
        // Negative arguments are taken as positive.
        start = Math.abs(_start);
        count = Math.abs(_count);

        // An empty result, or a start at or past the end, throws instead of giving an empty chunk.
        if (dl.size() == 0) {
            throw new Exception("需要操作的结果集为空！");
        }

        if (start >= dl.size()) {
            throw new Exception("起始位置大于结果集的大小！");
        }

        // Clips to the end: with 12 rows, start 10 and count 5, count becomes 2.
        if (start + count > dl.size()) {
            count = dl.size() - start;
        }
    }

    public String[] get(int index) throws SQLException {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("指定的索引越界!");
        }

        String[] value = dl.get(start + index);
        indexOfChunk = index;

        return value;
    }

    public boolean isEmpty() throws SQLException {
        return (count == 0) ? true : false;
    }

    public boolean hasNext() {
        // After get(1) in a chunk of 2, the test 2 < 2 is false.
        return (indexOfChunk + 1 < count);
    }

    public boolean isElementExist(int index) throws SQLException {
        if (index >= count) {
            return false;
        } else {
            return dl.isElementExist(start + index);
        }
    }

    public boolean absolute(int index) throws SQLException {
        if (index >= count) {
            return false;
        } else {
            boolean isSuccess = dl.absolute(start + index);
            if (isSuccess) {
                indexOfChunk = index;
            }
            return isSuccess;
        }
    }

    public void beforeFirst() throws SQLException {
        indexOfChunk = -1;

        if (start == 0) {
            dl.beforeFirst();
        } else {
            // Leaves the cursor one row before start, for example on list index 4 when start is 5.
            dl.absolute(start - 1);
        }
    }

    public boolean first() throws SQLException {
        return dl.absolute(start);
    }

    public boolean last() throws SQLException {
        return dl.absolute(start + count - 1);
    }

    public int size() {
        return count;
    }

    /**
     * 创建一个迭代器Iterator来让用户遍历列表中的每个元素
     */
    public DataListIterator iterator() throws Exception {
        return new ResultSetDataListIterator(this);
    }

}
