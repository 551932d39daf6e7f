package game6;

public class Session4 {
    public static Displayable getInstance() {
        return null;
    }
}
