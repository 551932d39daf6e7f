package game4;

/**
 * The menu of saved names: a screen that lists them; the chosen one (selectedIndex) is taken by
 * accept. selectedName is the name last taken.
 */
public class MenuScreen3 extends MenuScreen5 implements Listener {
    private static MenuScreen3 instance;
    public String[] names;
    public int selectedIndex;
    public static String selectedName;
    /** Whether the menu holds any names. */
    public boolean anyEntries;

    public static MenuScreen3 getInstance() {
        if (instance == null) {
            instance = new MenuScreen3();
        }
        return instance;
    }

    /** Takes the selected name. */
    public void accept(int action, Object data) {
        if (this.names != null && this.selectedIndex >= 0 && this.selectedIndex < this.names.length) {
            selectedName = this.names[this.selectedIndex];
        }
    }
}
