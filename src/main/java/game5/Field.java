package game5;

public class Field {
    // ---- members its callers use (generated; see report)
    public void setText(String arg0) { }
    public void setText(int arg0) { }
    public String getText() { return null; }
    public void setText(Object arg0) { }
}
