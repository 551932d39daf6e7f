package game20;

/** The party an actor belongs to. Actor only holds it; nothing reads its members. */
public class ActorLink {
}
