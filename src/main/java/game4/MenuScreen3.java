package game4;

public class MenuScreen3 {
    private static MenuScreen3 instance;
    public int[] names;
    public int selectedIndex;
    public static String selectedName;

    public void accept(int a0, Object a1) {
    }

    public static MenuScreen3 getInstance() {
        if (instance == null) {
            instance = new MenuScreen3();
        }
        return instance;
    }
    public boolean anyEntries;

    public void activate() {
    }
}
