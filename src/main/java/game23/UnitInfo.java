package game23;

public class UnitInfo {
    public int category;
}
