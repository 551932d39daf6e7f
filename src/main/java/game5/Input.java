package game5;

public class Input {
    // ---- members its callers use (generated; see report)
    public TextInput field;
    public String getText() { return null; }
    public void open(String arg0, MenuItem arg1, int arg2) { }
}
