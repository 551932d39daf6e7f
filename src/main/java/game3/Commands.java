package game3;

public class Commands {
    public static Commands instance;
    public static Commands getInstance() {
        if (instance == null) {
            instance = new Commands();
        }
        return instance;
    }
    public int choose(byte p0, int p1, int p2) { return 0; }
    public int perform(int p0, int p1, int p2) { return 0; }
    public int selectUnit(int p0) { return 0; }
}
