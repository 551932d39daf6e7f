package game8;

public class Peer {
    public static int id;
    public static Creature character;
}
