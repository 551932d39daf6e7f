package game9;
public class Authenticator {
    public static int codeOffset;
}
