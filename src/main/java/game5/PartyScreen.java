package game5;

public class PartyScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public PartyScreen() { super(""); }
    private static PartyScreen instance;
    public static PartyScreen getInstance() {
        if (instance == null) {
            instance = new PartyScreen();
        }
        return instance;
    }
}
