package game9;
public class Session2 {
    public static String savedInfo;
}
