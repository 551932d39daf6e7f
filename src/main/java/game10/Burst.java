package game10;

public class Burst {
// GEN-BEGIN
    public Burst() {
    }
    public Burst(ParticleField a0, GridPoint a1, int a2, int a3) {
    }
// GEN-END
}
