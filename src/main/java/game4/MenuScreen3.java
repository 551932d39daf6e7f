package game4;

public class MenuScreen3 {
    public int[] names;
    public int selectedIndex;
    public static Object selectedName;

    public void accept(int a0, Object a1) {
    }

    public MenuScreen3 getInstance() {
        return null;
    }
    public boolean anyEntries;

    public void activate() {
    }
}
