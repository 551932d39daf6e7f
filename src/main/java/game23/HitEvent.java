package game23;

public class HitEvent {
// GEN-BEGIN
    public Unit listener;
    public int position;
    public boolean ready;
    public Actor source;
    public int table;
    public int currentValue() { return 0;
    }
// GEN-END
}
