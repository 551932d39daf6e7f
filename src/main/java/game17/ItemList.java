package game17;

public class ItemList extends java.util.Vector {
    public ScreenItem focusedItem;
    public ScreenItem rightItem;
    public void dispatch(int p0, Object p1) {}
    public void openTab(int p0) {}
    public void showText(String p0, String p1, boolean p2) {}
}
