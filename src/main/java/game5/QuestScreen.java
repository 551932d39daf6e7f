package game5;

public class QuestScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public QuestScreen() { super(""); }
    public static QuestScreen getInstance() { return null; }
}
