package game13;

public class SlotRepeatTask {
// GEN-BEGIN
    public SlotRepeatTask() {
    }
    public SlotRepeatTask(ItemSlot a0) {
    }
// GEN-END
}
