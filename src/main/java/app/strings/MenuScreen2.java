package app.strings;

public class MenuScreen2 {
    public static String version;
}
