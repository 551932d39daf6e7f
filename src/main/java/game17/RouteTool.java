package game17;

public class RouteTool {
    public static Actor getInstance() { return null; }
}
