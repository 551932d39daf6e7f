package unnamed;

public class BaseEntity {
    public void handleEvent(Mob a0, int a1, byte a2) {}
    public boolean isAboveThreshold(Mob a0) { return false; }
    public String toString() { return null; }
}
