package game19;

public class ScrollStep {
    public boolean changed;
    public boolean dragging;
    public int page;
}
