package game8;

public class ToolAction {
    public static void execute() {
    }
}
