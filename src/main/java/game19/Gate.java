package game19;

public class Gate {

    public static void open() {
    }
}
