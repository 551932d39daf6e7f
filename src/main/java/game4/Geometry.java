package game4;

public class Geometry {

    public static int distance(int a0, int a1, int a2, int a3) {
        return 0;
    }
}
