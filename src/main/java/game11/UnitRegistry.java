package game11;

import java.util.Hashtable;

// The unit types known by id; a type not seen yet is made on first use.
public class UnitRegistry {
    private static final Hashtable units = new Hashtable();

    public static Unit get(short id) {
        Integer key = new Integer(id);
        Unit unit = (Unit) units.get(key);
        if (unit == null) {
            unit = new Unit();
            unit.typeId = id;
            units.put(key, unit);
        }
        return unit;
    }
}
