package game6;

public class Connection {
    public void close() {
    }
    private static Connection instance;
    public static Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
        }
        return instance;
    }
}
