package game21;

public class Gate {
    public void pickUp(int p0) {}
    public static void refresh() {}
    public void sendItem(int p0, int p1) {}
}
