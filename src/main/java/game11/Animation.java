package game11;

public class Animation {
    public void draw(ScaledGraphics g, int x, int y) {
        // Does nothing: no element of this kind is put in the lists ElementGroup walks.
    }
    public void drawShifted(ScaledGraphics g, int x, int y) {
        // Does nothing: no element of this kind is put in the lists ElementGroup walks.
    }
    public void update() {
        // Does nothing: no element of this kind is put in the lists ElementGroup walks.
    }
    public boolean finished;
    public boolean shifted;
    public Object target;
}
