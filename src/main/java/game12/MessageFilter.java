package game12;

public class MessageFilter {

    public static boolean isMuted(String p0) {
        return false;
    }
}
