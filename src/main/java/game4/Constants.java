package game4;

public final class Constants
{
    public static int closeAction;
    public static int firstAction;
    public static int openAction;
    public static int secondAction;
    public static int thirdAction;

    public static void runFirstAction() {
    }

    public static void runSecondAction() {
    }

    public static void runThirdAction() {
    }

    public static void tick() {
    }
}
