package game8;

/** Another player in the player's party: its id and, once seen, its creature. */
public class Peer {
    public int id;
    public Creature character;
}
