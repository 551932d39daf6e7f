package game11;

import java.util.Vector;

// A list of texts.
public class ItemList {
    private final Vector items = new Vector();

    public void addElement(String item) {
        this.items.addElement(item);
    }

    public String elementAt(int index) {
        return (String) this.items.elementAt(index);
    }

    public int size() {
        return this.items.size();
    }
}
