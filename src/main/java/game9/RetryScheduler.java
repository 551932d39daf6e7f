package game9;

/**
 * The check the loading screen arms and the loop polls: the game's licence check, which lets
 * nothing pass.
 */
public class RetryScheduler {
    public static void scheduleDelayedCheck() { }
    public static void runIfDue() { }
}
