package game19;

public class Util {

    public static Actor findLevel(String a0) {
        return null;
    }

    public static void pause(int a0) {
    }
}
