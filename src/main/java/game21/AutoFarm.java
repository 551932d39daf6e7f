package game21;

public class AutoFarm {
    private static AutoFarm shared;
    public static AutoFarm getInstance() {
        if (shared == null) {
            shared = new AutoFarm();
        }
        return shared;
    }
    /** Makes the auto farmer the running task. */
    public void start() {
        AutoFarmer farmer = new AutoFarmer();
        farmer.init();
        Settings2.setTask(farmer);
    }

}
