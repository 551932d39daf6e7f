package game9;

/** The state of a purchase offer: asked (pending) and agreed (confirmed). */
public class Gate {
    private static boolean pending;
    private static boolean confirmed;

    public static boolean isPending() {
        return pending;
    }

    public static boolean isConfirmed() {
        return confirmed;
    }

    public static void reset() {
        pending = false;
        confirmed = false;
    }
}
