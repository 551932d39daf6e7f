package game14;

public class Mob {
}
