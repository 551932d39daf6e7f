package game10;

public class Controller {
// GEN-BEGIN
    protected void apply(int a0) {
    }
// GEN-END
}
