package game5;

public class Owner {
    public java.util.Vector messageQueue = new java.util.Vector();
    public Profile profile;
}
