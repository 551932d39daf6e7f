package game6;

public class OptionsScreen {
    public static Displayable getInstance() {
        return null;
    }
}
