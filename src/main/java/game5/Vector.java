package game5;

public class Vector {
    // ---- members its callers use (generated; see report)
    public void removeAllElements() { }
}
