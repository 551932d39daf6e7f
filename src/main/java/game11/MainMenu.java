package game11;

public class MainMenu {
    public static Displayable instance;
}
