package game6;

public class Screen2 {
    public int app;
    public int defaultFrame;
    public int stage;
    public void update() {
    }
}
