package game17;

public class MainMenu {
    public static Displayable instance;
}
