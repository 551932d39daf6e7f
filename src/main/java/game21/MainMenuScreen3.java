package game21;

public class MainMenuScreen3 {
    public static int instance;
}
