package game5;

public class QuestScreen {
    // ---- members its callers use (generated; see report)
    public static QuestScreen getInstance() { return null; }
}
