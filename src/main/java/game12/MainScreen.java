package game12;

public class MainScreen {
    public static int instance;
}
