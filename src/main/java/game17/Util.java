package game17;

public class Util {
    public static boolean abs(int p0) { return false; }
}
