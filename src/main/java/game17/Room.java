package game17;

public class Room {
    public int duration;
}
