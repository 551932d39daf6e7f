package game23;

public class UnitEntry {
    public boolean blinking;
    public int duration;
    public long startTime;
    public int stepCount;
}
