package game20;

/** How an actor behaves. Actor only holds it; nothing reads its members. */
public class Behavior {
}
