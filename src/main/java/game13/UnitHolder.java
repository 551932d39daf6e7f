package game13;

public class UnitHolder {
    public Unit unit;
}
