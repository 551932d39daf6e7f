package game23;

public class ScreenX extends Task2 {
    public int hits;
    public int misses;
    public int score;
}
