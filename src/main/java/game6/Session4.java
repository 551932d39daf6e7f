package game6;

public class Session4 {
    public static ChatPanel getInstance() {
        return null;
    }
}
