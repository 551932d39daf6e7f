package game10;

public class ListScreen extends BaseTask {
// GEN-BEGIN
    public int detail;
    public Object level;
    public int pageCount;
    public int pageIndex;
// GEN-END
}
