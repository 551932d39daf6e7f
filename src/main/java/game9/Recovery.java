package game9;
public class Recovery {
    public static boolean active;
}
