package game10;

public class Grade {
// GEN-BEGIN
    public int level;
    public GradeType type;
// GEN-END
}
