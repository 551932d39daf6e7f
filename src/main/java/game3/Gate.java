package game3;

public class Gate {
    public static void update() { }
}
