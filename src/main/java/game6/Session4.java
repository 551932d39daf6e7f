package game6;

public class Session4 {
    private static Session4 instance;
    public static Session4 getInstance() {
        if (instance == null) {
            instance = new Session4();
        }
        return instance;
    }
    public void setVersionInfo(String p0) {
    }
}
