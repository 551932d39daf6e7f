package game13;

public class Widget {
// GEN-BEGIN
    public int count;
    public int level;
    public int rank;
    public int slot;
// GEN-END
}
