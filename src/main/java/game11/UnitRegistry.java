package game11;

public class UnitRegistry {
    public static int get(short p0) {
        return 0;
    }
}
