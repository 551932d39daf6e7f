package game19;

public class Location {
    public static int cellCode;
    public static int directionCode;

    public static boolean isGameKey(int a0) {
        return false;
    }

    public static boolean isHomeMap(int a0) {
        return false;
    }

    public static boolean isHubMap(int a0) {
        return false;
    }

    public static int startTravel() {
        return 0;
    }
}
