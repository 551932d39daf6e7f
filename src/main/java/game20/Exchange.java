package game20;

/** An exchange of items an actor takes part in. Actor only holds it; nothing reads its members. */
public class Exchange {
}
