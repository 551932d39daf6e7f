package game12;

public class NavTask {
    public static boolean stageOne;
    public static boolean stageTwo;
    public static boolean stageThree;
    public static boolean stageFour;
    public static boolean stageFive;
    public static boolean stageSix;
    public static boolean ready;
    public static boolean flagY;
    public static boolean paused;

    public static void dispatchNearest() {
    }

    public static boolean hasPriorityCandidate() {
        return false;
    }

    public static boolean hasNoUser() {
        return false;
    }

    public static boolean isOutOfBand() {
        return false;
    }

    public static int bandLabel() {
        return 0;
    }

    public static String findOtherUser() {
        return null;
    }

    public static int integerSqrtDistance(int x1, int y1, int x2, int y2) {
        return TrigLookup.distance(x1, y1, x2, y2);
    }
}
