package game12;

public class Room {
}
