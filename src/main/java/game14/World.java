package game14;

public class World {
}
