package game10;

public class Controller {
// GEN-BEGIN
    public void apply(int a0) {
    }
// GEN-END
}
