package game19;

public class Fonts {
    public static Object fontAccent;
    public static Object fontSmall;
    public static Object normal;
    public static int warning;
}
