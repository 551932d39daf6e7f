package game6;

public class Monster extends BaseTask {
    public int step;
    public int[] steps;
}
