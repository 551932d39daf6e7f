package game4;

public class FriendList {

    public static boolean contains(Object a0) {
        return false;
    }
}
