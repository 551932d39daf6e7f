package game12;

public class NavTask {
    public static int stageOne;
    public static int stageTwo;
    public static int stageThree;
    public static int stageFour;
    public static int stageFive;
    public static int stageSix;
    public static int ready;
    public static int flagY;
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

    public static int integerSqrtDistance(int p0, int p1, int p2, int p3) {
        return 0;
    }
}
