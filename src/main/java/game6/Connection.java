package game6;

public class Connection {
    public void close() {
    }
    private static Connection current;
    public static Connection getInstance() {
        if (current == null) {
            current = new Connection();
        }
        return current;
    }
}
