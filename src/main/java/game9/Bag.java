package game9;
public class Bag {
    public static boolean full;
}
