package game13;

public class ElementList {
// GEN-BEGIN
    public void addElement(String a0) {
    }
    public int elementAt(int a0) { return 0;
    }
    public int size() { return 0;
    }
// GEN-END
}
