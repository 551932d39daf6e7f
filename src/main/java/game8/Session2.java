package game8;

public class Session2 {
    public static String serverName;
}
