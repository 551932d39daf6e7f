package game11;

public class EffectLayer {
    public int index;
    public int[] slots;
    public int step;
    public int[] stepList;
}
