package game10;

public class TimerScreen extends MenuScreen3 implements Listener {
// GEN-BEGIN
    public void onEvent(int a0, Object a1) {
    }
// GEN-END
}
