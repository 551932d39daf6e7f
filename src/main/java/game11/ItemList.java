package game11;

public class ItemList {
    public void addElement(String p0) {
        
    }
    public void elementAt(int p0) {
        
    }
    public int size() {
        return 0;
    }
}
