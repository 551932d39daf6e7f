package game19;

public class ToolsMenu {

    public static void show() {
    }
}
