package game23;

public class IdleTimer {
    /** The last second the countdown counted. */
    static long lastTick;

    /** The game screen counts four seconds down; at zero the automatic play starts (GameScreen's loop). */
    public static void start() {
        lastTick = System.currentTimeMillis();
        GameScreen.noticeTimer = 4;
    }

    /** The game loop's step: a second gone counts down; at zero Engine's worker starts. */
    static void update() {
        long now;
        if (GameScreen.noticeTimer > 0 && (now = System.currentTimeMillis()) - lastTick >= 1000L) {
            lastTick = now;
            if (--GameScreen.noticeTimer == 0) {
                Engine.start44();
            }
        }
    }
}
