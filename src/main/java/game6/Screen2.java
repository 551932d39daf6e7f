package game6;

public class Screen2 {
    public int app;
    public boolean defaultFrame;
    public int stage;
}
