package game6;

public class Resources {
    public static int pageSource;
}
