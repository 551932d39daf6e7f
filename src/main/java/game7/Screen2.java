package game7;

/** A task that follows a target on a map: the map, zone and target it works on, and what it reports. */
public class Screen2 extends BaseTask {
    public int phase;
    public int animIndex;

    /** Sets the task up anew for the map, zone and target it works on. */
    public void setBounds(int map, int zone, int target) {
        reset();
        this.targetMap = map;
        this.targetZone = zone;
        this.targetIndex = target;
    }
}
