package game19;

public class Strings {
    public static int MENU_BACK;
}
