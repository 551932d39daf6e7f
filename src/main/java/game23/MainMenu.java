package game23;

public class MainMenu extends MenuScreen2 {
    public static javax.microedition.lcdui.Displayable current;
    public static MainMenu instance;
    public ItemListView listView;
    public static javax.microedition.lcdui.Displayable screen;
}
