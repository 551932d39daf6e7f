package game13;

public class GameController {
// GEN-BEGIN
    public int[] frames;
    public int state;
    public int step;
    public void reset() {
    }
    public void run() {
    }
// GEN-END
}
