package game21;

public class AutoFarm {
    private static AutoFarm shared;
    public static AutoFarm getInstance() {
        if (shared == null) {
            shared = new AutoFarm();
        }
        return shared;
    }
    public void start() {}

}
