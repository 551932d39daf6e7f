package game18;

public class ItemList {
    public void addElement(String arg0) { // list.addElement(text.substring(start, end));
        // STUB
    }
    public void elementAt(int arg0) { // result[i] = (String)list.elementAt(i);
        // STUB
    }
    public int size() { // String[] result = new String[list.size()];
        // STUB
        return 0;
    }

}
