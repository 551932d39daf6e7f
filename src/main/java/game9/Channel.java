package game9;
public class Channel {
    public static int primary;
}
