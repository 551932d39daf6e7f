package game13;

public class FriendPanel {
// GEN-BEGIN
    private static FriendPanel instance0;
    public static FriendPanel getInstance() {
        if (instance0 == null) {
            instance0 = new FriendPanel();
        }
        return instance0;
    }
    public void open() {
    }
// GEN-END
}
