package game12;

public class MessageFilter {

    public static void isMuted(String p0) {
    }
}
