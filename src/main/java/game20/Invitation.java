package game20;

/** An invitation an actor has received. Actor only holds it; nothing reads its members. */
public class Invitation {
}
