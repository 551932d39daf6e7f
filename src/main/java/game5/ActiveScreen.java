package game5;

public class ActiveScreen {
    // ---- members its callers use
    public void shutdownAll() { }
}
