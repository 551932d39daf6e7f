package game18;

public class MainMenu {
    public static Displayable instance;
    // nested class Displayable
}
