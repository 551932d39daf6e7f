package game10;

public class Grade {
    public int level;
    public GradeType type;
}
