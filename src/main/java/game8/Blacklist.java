package game8;

public class Blacklist {
    public static boolean contains(String p0) {
        return false;
    }
}
