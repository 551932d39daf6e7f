package game6;

public class Session {
    public static ChatPanel getInstance() {
        return null;
    }
}
