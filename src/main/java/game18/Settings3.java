package game18;

public class Settings3 {
    public static int firstCount;
    public static int minimumHeight;
    public static int minimumWidth;
    public static boolean optionThreeEnabled;
    public static int secondCount;

}
