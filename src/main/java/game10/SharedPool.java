package game10;

public class SharedPool {
// GEN-BEGIN
    public int mode;
    public int state;
    public void flush() {
    }
// GEN-END
}
