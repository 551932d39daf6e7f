package game5;

public class Data {
    // ---- members its callers use
    public int iD;
}
