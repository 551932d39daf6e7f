package game19;

public class StatsScreen {
    private static StatsScreen instance;

    public static StatsScreen getInstance() {
        if (instance == null) {
            instance = new StatsScreen();
        }
        return instance;
    }
}
