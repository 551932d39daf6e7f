package game6;

public class Session4 {
    private static Session4 current;
    public static Session4 getInstance() {
        if (current == null) {
            current = new Session4();
        }
        return current;
    }
    // The version text shown on the menu (GameCanvas.sendVersion builds it).
    public String versionInfo;

    public void setVersionInfo(String text) {
        versionInfo = text;
    }
}
