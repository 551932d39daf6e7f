package game5;

public class DialogManager {
    // ---- members its callers use
    private static DialogManager instance;
    public boolean active;
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }
    public int onAction(int arg0, Object arg1) { return 0; }
}
