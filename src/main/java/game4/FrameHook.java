package game4;

public class FrameHook {

    public static void unused() {
    }
}
