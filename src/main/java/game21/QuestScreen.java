package game21;

import lib.Form;

/** A screen the command menu opens; one instance is kept. */
public class QuestScreen extends Form {
    private static QuestScreen instance;

    public QuestScreen() {
        super(null);
    }

    public static QuestScreen getInstance() {
        if (instance == null) {
            instance = new QuestScreen();
        }
        return instance;
    }
}
