package game6;

public class Monster {
    public int step;
    public int[] steps;
}
