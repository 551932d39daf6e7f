package game10;

public class Displayable {
// GEN-BEGIN
    public void onFatalError() {
    }
// GEN-END
}
