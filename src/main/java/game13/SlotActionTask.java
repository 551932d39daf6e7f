package game13;

public class SlotActionTask {
// GEN-BEGIN
    public SlotActionTask() {
    }
    public SlotActionTask(ItemSlot a0) {
    }
// GEN-END
}
