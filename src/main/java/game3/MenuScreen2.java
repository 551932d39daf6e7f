package game3;

public class MenuScreen2 {
    public int enter() { return 0; }  // MainCanvas.java:309
    public int show() { return 0; }  // TickTask.java:70
}
