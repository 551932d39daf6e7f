package game19;

public class Location {
    public static int cellCode;
    public static int directionCode;

    public static int isGameKey(int a0) {
        return 0;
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
