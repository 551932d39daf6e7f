package game8;

public class Connection {
    public static Connection getInstance() {
        return null;
    }
    public static void send(String p0) {
    }
}
