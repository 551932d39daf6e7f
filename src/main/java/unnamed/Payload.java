package unnamed;

public final class Payload {
public byte[] data;

public Payload() {
super();
new SyncVector();
new SyncVector();
}

}// end of class
