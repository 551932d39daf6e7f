package game11;

// A unit of another player on the map; its zone is the actor it stands for.
public class Peer {
    public Actor zone;
}
