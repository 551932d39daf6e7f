package game5;

public class TitleDisplay {
    private static TitleDisplay instance;
    public static TitleDisplay getInstance() {
        if (instance == null) {
            instance = new TitleDisplay();
        }
        return instance;
    }
    public int setTitle(String text) {
        title = text;
        GameCanvas.showTitle(text);
        return 0;
    }
    public String title;
}
