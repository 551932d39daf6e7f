package game5;

public class FriendScreen extends ScreenForm {
    // ---- members its callers use
    public FriendScreen() {
    }
}
