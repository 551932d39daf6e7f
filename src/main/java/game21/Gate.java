package game21;

public class Gate {
    public static void refresh() {}
}
