package game23;

public class ScreenX {
// GEN-BEGIN
    public ScreenX hits;
    public int misses;
    public int score;
// GEN-END
}
