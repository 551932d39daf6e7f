package game10;

public class SoundPlayer {
// GEN-BEGIN
    public int index;
    public int[] queue;
    public int[] steps;
// GEN-END
}
