package app.strings;

public class Peer {
    public Unit target;
}
