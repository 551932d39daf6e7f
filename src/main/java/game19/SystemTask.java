package game19;

public class SystemTask {

    public SystemTask(int a0) {
    }
}
