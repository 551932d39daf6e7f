package game5;

public class Owner {
    // ---- members its callers use
    public java.util.Vector messageQueue = new java.util.Vector();
    public Profile profile;
}
