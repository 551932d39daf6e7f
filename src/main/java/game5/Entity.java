package game5;

public class Entity {
}
