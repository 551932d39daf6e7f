package game11;

public class UnitRegistry {
    public static Unit get(short p0) {
        return null;
    }
}
