package game17;

public class SupplyTool {
    public static Actor getInstance() { return null; }
}
