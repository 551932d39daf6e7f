package game4;

public class Distance {

    public static int getManhattanDistance(int a0) {
        return 0;
    }
}
