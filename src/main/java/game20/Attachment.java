package game20;

/** Something attached to an actor. Actor only holds it; nothing reads its members. */
public class Attachment {
}
