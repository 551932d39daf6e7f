package game13;

public class QuestPanel {
// GEN-BEGIN
    private static QuestPanel instance0;
    public static QuestPanel getInstance() {
        if (instance0 == null) {
            instance0 = new QuestPanel();
        }
        return instance0;
    }
    public void open() {
    }
// GEN-END
}
