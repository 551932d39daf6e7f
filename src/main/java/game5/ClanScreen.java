package game5;

public class ClanScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public ClanScreen() {
    }
    private static ClanScreen instance;
    public static ClanScreen getInstance() {
        if (instance == null) {
            instance = new ClanScreen();
        }
        return instance;
    }
}
