package game23;

public class UserStore {
    public static String name;
    public static String password;
    public static String storedName;
    public static String storedPassword;
}
