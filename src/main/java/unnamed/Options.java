package unnamed;

public class Options {
    public static void complete() {}
    /** The answer came within two seconds (the first commit's ThreadGate.waitForSignal), as game6's item loader waits before its request. */
    public static boolean isReady() {
        return ThreadGate.waitForSignal();
    }
    /** No answer within seven seconds (ThreadGate.waitForSignalLong): the action goes out again, as game6's item loader repeats it. */
    public static boolean needsSecondAction() {
        return !ThreadGate.waitForSignalLong();
    }
    public static void refresh() {}
}
