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

    public static void hasPriorityCandidate() {
    }

    public static void hasNoUser() {
    }

    public static void isOutOfBand() {
    }

    public static void bandLabel() {
    }

    public static void findOtherUser() {
    }

    public static void integerSqrtDistance(int p0, int p1, int p2, int p3) {
    }
}
