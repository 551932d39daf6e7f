package unnamed;

public class TokenValidator {
    public static void checkDeadline() {}
    public static void scheduleCheck() {}
}
