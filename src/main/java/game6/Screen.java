package game6;

public class Screen {
    public static Displayable getInstance() {
        return null;
    }
}
