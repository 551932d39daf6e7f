package game5;

public class TitleDisplay {
    private static TitleDisplay instance;
    public static TitleDisplay getInstance() {
        if (instance == null) {
            instance = new TitleDisplay();
        }
        return instance;
    }
    public int setTitle(String arg0) {
        title = arg0;
        GameCanvas.showTitle(arg0);
        return 0;
    }
    public String title;
}
