package game10;

public class SharedPool {
// GEN-BEGIN
    public int mode;
    public int state;
    protected void flush() {
    }
// GEN-END
}
