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

    public static int integerSqrtDistance(int p0, int p1, int p2, int p3) {
        return 0;
    }
}
