package game13;

public class ObjectUpdater {
// GEN-BEGIN
    public ObjectUpdater() {
    }
    public ObjectUpdater(int a0) {
    }
// GEN-END
}
