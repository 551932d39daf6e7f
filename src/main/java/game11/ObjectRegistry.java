/*
 * Static registry that maps each FlashingSprite's typeKey, boxed as a Short, to the sprite in one
 * shared ObjectStore.
 */
package game11;

public final class ObjectRegistry {

    private static int opaqueInt;
    private static ObjectStore rigisters2_ = new ObjectStore();

    public static void register(FlashingSprite _flashingSprite) {
        if (!(opaqueInt == opaqueInt)) {
        }
        rigisters2_.put(Short.valueOf(_flashingSprite.typeKey), _flashingSprite);
    }

    public static FlashingSprite find(short _typeKey) {
        if (!(opaqueInt == opaqueInt)) {
        }
        // The cast assumes that only register adds entries, so every stored value is a
        // FlashingSprite.
        return (FlashingSprite) rigisters2_.get(Short.valueOf(_typeKey));
    }

}
