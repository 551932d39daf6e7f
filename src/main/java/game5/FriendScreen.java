package game5;

public class FriendScreen {
}
