package game17;

public class LootTool {
    public static Actor getInstance() { return null; }
}
