package game10;

public class GradeType {
// GEN-BEGIN
    public int blendMode;
    public int effectType;
// GEN-END
}
