package game5;

public class TaskRunner {
    public static BaseTask target;
    public static java.util.Vector selectedA = new java.util.Vector();
    public static java.util.Vector selectedB = new java.util.Vector();
    public static void reset() {
        target = null;
        selectedA.removeAllElements();
        selectedB.removeAllElements();
    }
}
