package game5;

public class Input {
    // ---- members its callers use (generated; see report)
    public Object getText() { return null; }
    public void open(String arg0, MenuItem arg1, int arg2) { }
    public Field field;
}
