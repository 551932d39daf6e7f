package game22;

import java.util.Hashtable;

public final class ObjectTable
{
    private static int opaqueGuardTable;
    public Hashtable table;
    
    public ObjectTable() {
        this.table = new Hashtable();
    }
    
    public final Object get(final Object o) {
        if (ObjectTable.opaqueGuardTable != ObjectTable.opaqueGuardTable) {
            final int i = ObjectTable.opaqueGuardTable;
        }
        return this.table.get(o);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (ObjectTable.opaqueGuardTable != ObjectTable.opaqueGuardTable) {
            final int i = ObjectTable.opaqueGuardTable;
        }
        return this.table.equals(o);
    }
    
    public final void put(final Object o, final Object o2) {
        if (ObjectTable.opaqueGuardTable != ObjectTable.opaqueGuardTable) {
            final int i = ObjectTable.opaqueGuardTable;
        }
        this.table.put(o, o2);
    }
}
