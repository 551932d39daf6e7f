package game6;

public class MIDlet {
    public void notifyDestroyed() {
    }
    public void platformRequest(String p0) {
    }
}
