package game10;

public class Grade {
// GEN-BEGIN
    public int level;
    public Object type;
// GEN-END
}
