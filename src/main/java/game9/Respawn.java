package game9;
public class Respawn {
    public static boolean pending;
}
