package game23;

public class UnitInfo {
// GEN-BEGIN
    public int category;
// GEN-END
}
