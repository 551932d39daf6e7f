/*
 * Keeps one static table of Actors keyed by id: register stores an Actor under its current id, and
 * lookup casts the table's entry back to Actor.
 */
package game22;

public final class ActorRegistry {
    private static ObjectTable registry;
    private static int opaqueValue;

    static {
        ActorRegistry.registry = new ObjectTable();
    }

    public ActorRegistry() {
        super();
    }

    public static void register(final Actor actor) {
        ActorRegistry.registry.put(Short.valueOf(actor.id), actor);
    }

    public static Actor lookup(final short n) {
        return (Actor)ActorRegistry.registry.get(Short.valueOf(n));
    }
}
