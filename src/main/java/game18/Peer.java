package game18;

public class Peer {
    public boolean session;

}
