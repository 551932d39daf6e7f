package game17;

public class FriendScreen {
    public static Displayable getInstance() { return null; }
}
