package game3;

/**
 * Maps actor type ids to their {@link Actor3} instances.
 */
public final class ActorRegistry {
    
    private static int opaqueFlag;
    
    private static ObjectMap registry = new ObjectMap();

    /** Register an actor under its type id. */
    public static void register(Actor3 actor) {
        
        if (opaqueFlag != opaqueFlag) {
        }
        registry.put(Short.valueOf(actor.typeId), actor);
    }

    /** Returns the registered actor for the given type id. */
    public static Actor3 lookup(short typeId) {
        
        if (opaqueFlag != opaqueFlag) {
        }
        return (Actor3) registry.get(Short.valueOf(typeId));
    }
}
