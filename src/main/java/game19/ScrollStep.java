package game19;

public class ScrollStep {
    public boolean changed;
    public int dragging;
    public int page;
}
