package game12;

public class Gate {

    public static void apply() {
    }
}
