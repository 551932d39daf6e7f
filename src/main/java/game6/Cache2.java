package game6;

public class Cache2 {
    public static int layoutIndex;
}
