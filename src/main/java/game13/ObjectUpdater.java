package game13;

public class ObjectUpdater extends Task2 {
// GEN-BEGIN
    public ObjectUpdater() {
    }
    public ObjectUpdater(int a0) {
    }
// GEN-END
}
