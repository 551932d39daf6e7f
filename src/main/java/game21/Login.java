package game21;

public class Login {
    public static void reset() {}
    public static void start(boolean p0) {}
}
