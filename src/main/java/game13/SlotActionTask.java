package game13;

public class SlotActionTask implements Runnable {
// GEN-BEGIN
    public SlotActionTask() {
    }
    public SlotActionTask(ItemSlot a0) {
    }
    public void run() {
    }
// GEN-END
}
