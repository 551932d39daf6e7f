package game11;

public class Delay {
    public static boolean suspended;
}
