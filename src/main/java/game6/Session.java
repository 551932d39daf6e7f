package game6;

public class Session {
    public static Displayable getInstance() {
        return null;
    }
}
