/*
 * Keeps a static table from a skill id, boxed as Short, to its Skill: register stores a skill
 * under its own id, and get and getPrice look it up by id. getPrice reads price directly from what
 * get returns, with no check for a missing entry.
 */
package game13;

public final class SkillRegistry {
    private static int guard;
    public static ObjectMap table;

    static {
        table = new ObjectMap();
    }

    public static Skill get(short id) {
        if (guard != guard) {
        }
        return (Skill) table.get(Short.valueOf(id));
    }

    public static void register(Skill skill) {
        if (guard != guard) {
        }
        // The key comes from skill.id, so changing id after registration does not move the entry.
        table.put(Short.valueOf(skill.id), skill);
    }

    public static short getPrice(short id) {
        if (guard != guard) {
        }
        // Works only for ids that were registered first, since the result of get is dereferenced
        // without a check.
        return get(id).price;
    }
}
