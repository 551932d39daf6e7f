package game23;

public class BandItem {
// GEN-BEGIN
    public int slot;
// GEN-END
}
