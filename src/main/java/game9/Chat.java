package game9;
public class Chat {
    public static void sendPublic(String a0) { }
    public static void sendPrivate(String a0, short a1) { }
}
