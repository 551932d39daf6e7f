package game10;

public class Context {
// GEN-BEGIN
    public Context() {
    }
    public Context(byte a0, boolean a1, int a2) {
    }
// GEN-END
}
