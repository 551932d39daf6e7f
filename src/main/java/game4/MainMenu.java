package game4;

public class MainMenu {
    public static int instance;
    public static MIDlet screen;
}
