package game24;

/**
 * A task that works on a map, zone and target it is given: the hunting and following tasks report the three
 * (map, zone, target) when they hand over.
 */
public class BotTask extends BaseTask {
    /** the target the task works on */
    public int targetId;

    /** sets the task up anew for the map, zone and target */
    public void configure(int map, int zone, int target) {
        reset();
        app = map;
        defaultFrame = zone;
        targetId = target;
    }
}
