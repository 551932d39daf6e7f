package game10;

public class Phase {
// GEN-BEGIN
    public Phase() {
    }
    public Phase(int a0) {
    }
// GEN-END
}
