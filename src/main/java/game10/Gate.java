package game10;

public class Gate {
    public static void open() {
    }
}
