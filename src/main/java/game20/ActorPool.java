package game20;

/** The pool Actor keeps its spare actors in. Actor only holds it; nothing reads its members. */
public class ActorPool {
}
