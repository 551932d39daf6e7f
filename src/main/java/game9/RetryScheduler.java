package game9;

/**
 * The check the loading screen arms and the loop polls, where game24's first-commit TokenGuard
 * (armDelayedCheck, checkDeadline) runs its licence check. A licence check: it lets nothing pass.
 */
public class RetryScheduler {
    public static void scheduleDelayedCheck() { }
    public static void runIfDue() { }
}
