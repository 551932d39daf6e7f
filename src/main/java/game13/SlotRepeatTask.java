package game13;

public class SlotRepeatTask implements Runnable {
    public SlotRepeatTask() {
    }
    public SlotRepeatTask(Tile2 a0) {
    }
    public void run() {
    }
}
