package game8;

public class Burst {
    public Burst(SpriteLayer p0, Coord p1, int p2, int p3) {
    }
}
