package unnamed;

public class Task2 {
    public Task2(int a0, boolean a1) {
    }
    public Object run() { return null; }
}
