package game8;

public class Gate {
    public static void refresh() {
    }
}
