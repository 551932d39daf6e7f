package game9;
public class Progress {
    public int pathIndex;
    public int[] steps;
    public int step;
}
