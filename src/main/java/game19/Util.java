package game19;

public class Util {

    public static int findLevel(String a0) {
        return 0;
    }

    public static void pause(int a0) {
    }
}
