package game23;

public class BandItem {
    public int slot;
}
