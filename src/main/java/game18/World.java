package game18;

public class World {
}
