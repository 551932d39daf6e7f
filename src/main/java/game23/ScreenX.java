package game23;

public class ScreenX extends Task2 {
// GEN-BEGIN
    public int hits;
    public int misses;
    public int score;
// GEN-END
}
