package game6;

public class Screen2 {
    public int app;
    public int defaultFrame;
    public Object stage;
    public void update() {
    }
}
