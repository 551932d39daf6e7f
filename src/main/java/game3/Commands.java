package game3;

// The menu requests the automatic play makes: a cell of a row, a command, a unit.
public class Commands {
    public static Commands instance;
    public static Commands getInstance() {
        if (instance == null) {
            instance = new Commands();
        }
        return instance;
    }

    public int choose(byte row, int column, int value) {
        ServerSender.getInstance().sendThreeBytes(row, column, value);
        return 0;
    }

    public int perform(int command, int first, int second) {
        ServerSender.getInstance().sendTriple(command, first, second);
        return 0;
    }

    public int selectUnit(int uid) {
        ServerSender.getInstance().sendByteO(uid);
        return 0;
    }
}
