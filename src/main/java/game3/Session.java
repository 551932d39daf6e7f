package game3;

public class Session {
    public static Session instance;
    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }
    // The text entered for a cell of the grid goes out with the cell's row and tile.
    public int submit(String text, int row, int tileId) {
        ServerSender.getInstance().sendStringTwoBytes(text, row, tileId);
        return 0;
    }
}
