package game10;

public class SoundPlayer {
    public int index;
    public int[] queue;
    public int[] steps;
}
