package game9;

/** Waits between the steps of a task. */
public class Clock {

    public static void armAndPauseTwoSeconds() {
        GameRuntime.sleepFor(2000L);
    }
}
