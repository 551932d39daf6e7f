package game21;

public class GcTask {
    public GcTask(int p0) {
    }
}
