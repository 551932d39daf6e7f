package game23;

public class UnitEntry {
// GEN-BEGIN
    public boolean blinking;
    public int duration;
    public long startTime;
    public int stepCount;
// GEN-END
}
