package game18;

public final class ItemGroup {

    public Vertex[] entries;

    public int groupId;
    public OBJ/*?obj.id*/ leader;
    // nested class OBJ
    // nested class OBJ
    // nested class OBJ
    // nested class OBJ
    // nested class OBJ
    // nested class OBJ
    // nested class OBJ
    // nested class OBJ
    // nested class OBJ
    // nested class OBJ
}
