package game20;

/** A request an actor waits on. Actor only holds it; nothing reads its members. */
public class PendingRequest {
}
