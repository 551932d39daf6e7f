package game10;

public class ListScreen extends BaseTask {
    public int detail;
    public Object level;
    public int pageCount;
    public int pageIndex;
}
