package game3;

public class CommandBar {
    public static int height;
}
