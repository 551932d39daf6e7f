package game12;

public class Commands {

    public static void run(String p0) {
    }

    public static void runWithCode(String p0, short p1) {
    }
}
