package game10;

import java.util.Hashtable;

/** The item templates by id: each template is made once, on first ask, and handed out after. */
public class ItemRegistry {
    private static final Hashtable templates = new Hashtable();

    private ItemRegistry() {
    }

    public static Item2 getItem(short templateId) {
        Short key = new Short(templateId);
        Item2 item = (Item2) templates.get(key);
        if (item == null) {
            item = new Item2();
            item.id = templateId;
            item.templateId = templateId;
            templates.put(key, item);
        }
        return item;
    }
}
