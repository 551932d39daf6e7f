package unnamed;

/** A growing list of ints (the nodes of a route). */
public class ItemList {
    private int[] items = new int[8];
    private int count;

    public void addElement(int value) {
        if (count == items.length) {
            int[] grown = new int[count * 2];
            System.arraycopy(items, 0, grown, 0, count);
            items = grown;
        }
        items[count++] = value;
    }

    public int elementAt(int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return items[index];
    }

    public int size() {
        return count;
    }
}
