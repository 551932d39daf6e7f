package game22;

public class MenuController {
    public static int debugValue;
    public static long timeLimit;
}
