/*
 * Static lookup from sprite id to Sprite3, using the boxed short id as the key in a ValueStore.
 * register stores a sprite under its id, and get casts whatever is stored under that id back to
 * Sprite3.
 */
package game20;

public final class SpriteRegistry
{
    private static int guard;
    private static ValueStore registry;
    
    static {
        registry = new ValueStore();
    }
    
    public static void register(final Sprite3 sprite) {
        int check = 0;
        if (check != SpriteRegistry.guard) check = SpriteRegistry.guard;
        SpriteRegistry.registry.put(Short.valueOf(sprite.id), sprite);
    }
    
    public static Sprite3 get(final short id) {
        int check = 0;
        if (check != SpriteRegistry.guard) check = SpriteRegistry.guard;
        return (Sprite3)SpriteRegistry.registry.get(Short.valueOf(id));
    }
}
