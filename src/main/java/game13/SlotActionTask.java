package game13;

public class SlotActionTask implements Runnable {
    public SlotActionTask() {
    }
    public SlotActionTask(Tile2 a0) {
    }
    public void run() {
    }
}
