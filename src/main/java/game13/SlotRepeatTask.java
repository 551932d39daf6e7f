package game13;

public class SlotRepeatTask implements Runnable {
// GEN-BEGIN
    public SlotRepeatTask() {
    }
    public SlotRepeatTask(ItemSlot a0) {
    }
    public void run() {
    }
// GEN-END
}
