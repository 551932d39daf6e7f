package game17;

/** The waits of a request on the server's answers (through WaitGate's lock). */
public class SettingsApplier {
    /** The settings were saved: whoever waits on the gate is woken. */
    public static void apply() {
        WaitGate.releaseSignalA();
        WaitGate.releaseSignalB();
        WaitGate.releaseSignalC();
        WaitGate.releaseSignalD();
    }
    /** The request went out: whoever waits on the gate is woken. */
    public static void applySettings() {
        apply();
    }
    /** The answer came in time. */
    public static boolean canApply() {
        return WaitGate.waitReturnedEarly();
    }
    /** The answer to the first request did not come in time: it is asked again. */
    public static boolean isDirty() {
        return !WaitGate.waitReturnedEarlyLong();
    }
}
