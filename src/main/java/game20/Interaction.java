package game20;

/** An interaction an actor is in. Actor only holds it; nothing reads its members. */
public class Interaction {
}
