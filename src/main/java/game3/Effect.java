package game3;

public class Effect {
    public static Unit anchor;  // Unit.java:493
    public Effect(int p0, int p1) { }
}
