package game19;

public class Strings {
    public static String MENU_BACK;
}
