package game17;

public class Util {
    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
}
