package game3;

public class ActionHandler {
    public int onEvent(int p0, Object p1) { return 0; }  // MenuItem.java:95
    public int onCommand(int p0, Object p1) { return 0; }  // MenuList.java:92
    public int refreshView() { return 0; }  // MainCanvas.java:446
    public int start() { return 0; }  // GameMenuScreen.java:463
    public int sessionId;  // IdleTask.java:31
    public int stage;  // IdleTask.java:34
    public int stageDone;  // IdleTask.java:35
}
