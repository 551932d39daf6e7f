package game5;

public class MIDlet {
    // ---- members its callers use (generated; see report)
    public void platformRequest(String arg0) { }
    public void notifyDestroyed() { }
    public void handleError() { }
}
