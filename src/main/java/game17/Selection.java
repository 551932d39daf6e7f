package game17;

public class Selection {
    public static void apply(boolean p0) {}
    public static void clear() {}
}
