package game17;

public class GatherTool {
    public static Actor getInstance() { return null; }
}
