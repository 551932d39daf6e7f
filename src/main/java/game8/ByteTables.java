package game8;

public class ByteTables {
    public static int startLevel;
}
