package game11;

public class EffectLayer {
    public boolean index;
    public int[] slots;
    public int step;
    public int[] stepList;
}
