package game18;

public class MainMenu {
    public static int instance;
}
