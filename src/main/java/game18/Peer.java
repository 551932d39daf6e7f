package game18;

public class Peer {
}
