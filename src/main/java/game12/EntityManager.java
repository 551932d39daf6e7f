package game12;

public class EntityManager {

    public static void refreshEntities() {
    }
}
