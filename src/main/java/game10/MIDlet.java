package game10;

public class MIDlet {
// GEN-BEGIN
    public void onFatalError() {
    }
// GEN-END
}
