package game19;

public class TickTask {

    public TickTask(int a0) {
    }
}
