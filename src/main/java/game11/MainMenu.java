package game11;

public class MainMenu {
    public static MainMenu instance;
}
