package game23;

public class UnitEntry {
// GEN-BEGIN
    public boolean blinking;
    public int duration;
    public int startTime;
    public int stepCount;
// GEN-END
}
