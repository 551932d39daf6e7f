package game10;

public class GradeType {
    public int blendMode;
    public int effectType;
}
