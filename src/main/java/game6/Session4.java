package game6;

public class Session4 {
    private static Session4 current;
    public static Session4 getInstance() {
        if (current == null) {
            current = new Session4();
        }
        return current;
    }
    public void setVersionInfo(String p0) {
    }
}
