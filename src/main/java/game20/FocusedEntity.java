package game20;

/** The id and arguments of the entity a request asked PrefetchTask to go to; set from the server. */
public final class FocusedEntity {
    public static int requestedId;
    public static int[] requestedArgs;

    private FocusedEntity() {
    }

    /** The requested ids become the selected ones of the automatic play. */
    public static void applyIds() {
        Config.selectedIds = requestedArgs;
    }
}
