package game5;

public class FriendScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public FriendScreen() { super(""); }
}
