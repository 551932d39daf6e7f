package game23;

public class MenuItem2 {
// GEN-BEGIN
    public boolean text;
    public MenuItem2() {
    }
    public MenuItem2(int a0, ChatPanel a1, int a2, Object a3, int a4, int a5) {
    }
    public MenuItem2(int a0, DialogBubble a1, int a2, Object a3) {
    }
    public void dispatchAction() {
    }
// GEN-END
}
