package game9;

/** A task that works one area of a map node (the farming state builds on it). */
public class Screen2 extends BaseTask {
    public int areaId;
    public short nodeId;

    /** Starts the task on the node, in the mode, for the area. */
    public void start(int node, int mode, int area) {
        begin();
        this.nodeId = (short) node;
        this.flag = mode;
        this.areaId = area;
    }
}
