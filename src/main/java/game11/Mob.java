package game11;

public class Mob {
}
