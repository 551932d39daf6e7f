package game6;

public class Connection {
    public static ChatPanel getInstance() {
        return null;
    }
}
