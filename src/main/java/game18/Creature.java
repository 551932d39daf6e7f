package game18;

public class Creature {
}
