package game20;

/** The world an Actor belongs to. Actor only holds it; nothing reads its members. */
public class GameWorld {
}
