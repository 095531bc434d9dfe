/*
 * Rewinds a DataList on creation, then reads rows by its own index from 0 while asking the list
 * itself whether more remain.
 */
package util.database.datalist;

/**
 * <p>Title: 迭代器</p>
 *
 */

public class ResultSetDataListIterator implements DataListIterator {

    private DataList dl = null; // 列表的引用

    private int currIndex = 0; // 当前指针的位置

    ResultSetDataListIterator(DataList dl) throws Exception {
        this.dl = dl;
        this.dl.beforeFirst(); // 迭代器建立的时候先将移动列表的内置指针到最前
        currIndex = 0;
    }

    public boolean hasNext() throws Exception {
        return this.dl.hasNext();
    }

    public String[] next() throws Exception {
        String[] obj = this.dl.get(currIndex);
        currIndex++;
        return obj;
    }
}
