package game5;

public class QuestScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public QuestScreen() {
    }
    private static QuestScreen instance;
    public static QuestScreen getInstance() {
        if (instance == null) {
            instance = new QuestScreen();
        }
        return instance;
    }
}
