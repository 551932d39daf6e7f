package game18;

public class Entity {
}
