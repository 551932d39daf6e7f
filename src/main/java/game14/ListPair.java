package game14;

//Class for storing paired lists
public final class ListPair {

    //SyncVector of list 1
    public SyncVector keys;
    //SyncVector of list 2
    public SyncVector values;

    //Constructor for ListPair
    public ListPair(SyncVector k, SyncVector v) {
        keys = new SyncVector();
        values = new SyncVector();
        this.keys = k;
        this.values = v;
    }
}
