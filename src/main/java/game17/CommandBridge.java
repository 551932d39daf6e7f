package game17;

public class CommandBridge {
    public static Actor getInstance() { return null; }
}
