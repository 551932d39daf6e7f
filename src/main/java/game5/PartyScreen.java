package game5;

public class PartyScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public PartyScreen() {
    }
    private static PartyScreen instance;
    public static PartyScreen getInstance() {
        if (instance == null) {
            instance = new PartyScreen();
        }
        return instance;
    }
}
