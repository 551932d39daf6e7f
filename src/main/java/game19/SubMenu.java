package game19;

public class SubMenu {
    public static SyncVector entries = new SyncVector();
    public static SubMenu instance;

    public static void close() {
    }

    public void open() {
    }

    public void confirm() {
    }
}
