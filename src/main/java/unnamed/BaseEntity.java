package unnamed;

public class BaseEntity extends BaseTask2 {
    public void applyMode(byte a0) {}
    public void handleEvent(Mob a0, int a1, byte a2) {}
    public boolean isAboveThreshold(Mob a0) { return false; }
    public Object makeTarget(boolean a0, boolean a1, boolean a2) { return null; }
    public void requestMode(int a0, int a1, int a2, int a3) {}
    public void setPendingId(int a0) {}
    public void startAction(int a0, Object a1) {}
}
