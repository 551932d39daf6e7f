package app.strings;

public class ServerConfig {
    public static String entryList;
    public static String errorMessage;
    public static boolean loaded;
}
