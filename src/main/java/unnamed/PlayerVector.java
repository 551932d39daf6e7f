package unnamed;

public class PlayerVector {
    public Object addElement(Object a0) { return null; }
}
