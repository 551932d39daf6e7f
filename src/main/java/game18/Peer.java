package game18;

public class Peer {
    public Player session;

}
