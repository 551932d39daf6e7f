package game4;

public class Burst {

    public Burst(ParticleEmitter a0, Point2 a1, int a2, int a3) {
    }
}
