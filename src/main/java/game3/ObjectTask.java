package game3;

public class ObjectTask {
    public ObjectTask(int p0) { }
}
