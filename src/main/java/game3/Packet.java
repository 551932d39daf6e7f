package game3;

public class Packet {
    public int getInput() { return 0; }  // MapLoader.java:117
    public int type;  // QueueDrainer.java:30
}
