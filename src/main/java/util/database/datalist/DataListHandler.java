package util.database.datalist;

/**
 * <p>
 * Title: 字符串列表句柄接口
 * </p>
 * <p>
 * Description: 提供按指定行数读取字符串列表,以及分页导航等功能
 * </p>
 * 
 */

public interface DataListHandler {

    /**
     * 获得部分列表 (从列表的startIndex开始,取指定的行数, 如果查询的记录不足count, 则取到最后)
     * 
     * @param startIndex
     *            开始取的下标位置(从0起)
     * @param count
     *            取得行数
     * @return
     * @throws Exception
     */
    public DataList getListChunk(int startIndex, int count) throws Exception;

    public int size() throws Exception;

    /**
     * Both refer to the chunk last requested through getListChunk.
     */
    public boolean hasPrevious();

    public boolean hasNext() throws Exception;

    public void close() throws Exception;
}
