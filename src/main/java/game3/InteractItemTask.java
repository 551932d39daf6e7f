package game3;

public class InteractItemTask {
    public InteractItemTask(String p0, int p1) { }
}
