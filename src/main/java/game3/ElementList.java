package game3;

import java.util.Vector;

// The parts of a split text, in order.
public class ElementList {
    private final Vector elements = new Vector();

    public int addElement(String element) {
        elements.addElement(element);
        return elements.size();
    }

    public String elementAt(int index) {
        return (String) elements.elementAt(index);
    }

    public int size() {
        return elements.size();
    }
}
