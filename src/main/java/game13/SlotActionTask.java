package game13;

public class SlotActionTask implements Runnable {
// GEN-BEGIN
    public SlotActionTask() {
    }
    public SlotActionTask(Tile2 a0) {
    }
    public void run() {
    }
// GEN-END
}
