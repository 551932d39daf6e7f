package game3;

public class IdleTimer {
    // The canvas counts four seconds down; at zero the session starts (MainCanvas's loop).
    public static void start4() {
        MainCanvas.lastTimerTick = System.currentTimeMillis();
        MainCanvas.countdown = 4;
    }
}
