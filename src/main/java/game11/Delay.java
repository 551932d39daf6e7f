package game11;

public class Delay {
    public static int suspended;
}
