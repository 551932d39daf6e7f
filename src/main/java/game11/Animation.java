package game11;

public class Animation {
    public void draw(ScaledGraphics p0, int p1, int p2) {
        
    }
    public void drawShifted(ScaledGraphics p0, int p1, int p2) {
        
    }
    public void update() {
        
    }
    public boolean finished;
    public boolean shifted;
    public Object target;
}
