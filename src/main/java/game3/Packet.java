package game3;

public class Packet {
    public java.io.DataInputStream getInput() { return null; }  // MapLoader.java:117
    public int type;  // QueueDrainer.java:30
}
