package game17;

public class ListView {
    public Object focusedEntry;
    public Object selectedEntry;
    public void refresh() {}
}
