package game13;

public class ObjectUpdater extends Task2 {
    public ObjectUpdater() {
    }
    public ObjectUpdater(int a0) {
    }
}
