package game17;

public class Effect {
    public int draw(ScaledGraphics p0) { return 0; }
}
