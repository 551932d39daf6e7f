package game10;

public class Gate {
    /** Wakes whoever waits on the server's answers (the settings changed, or a request went out). */
    public static void open() {
        WaitGate.resetAll();
    }
}
