package game6;

public class ModeScreen {
    public static Displayable getInstance() {
        return null;
    }
}
