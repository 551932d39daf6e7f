package game13;

public class UnitHolder {
// GEN-BEGIN
    public Unit unit;
// GEN-END
}
