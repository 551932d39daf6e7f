package game11;

public class Selection extends Task {
    // Whether the tasks aim at a unit.
    public static boolean hasSelection() {
        return Task.selected != null;
    }
    public static java.util.Vector creatures = new java.util.Vector();
}
