package game19;

public class ScrollTable {
    public int[] offsets;
}
