package game17;

public class Menu {
    public Object hoveredItem;
    public Object selectedItem;
    public void rebuildItems() {}
    public void redrawItems() {}
}
