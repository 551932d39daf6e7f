package game5;

public class Data {
    // ---- members its callers use (generated; see report)
    public int iD;
}
