package game20;

/** What is known of an actor. Actor only holds it; nothing reads its members. */
public class ActorInfo {
}
