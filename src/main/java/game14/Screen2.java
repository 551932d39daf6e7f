package game14;

/** A snapshot of the selection (SelectionStore) that Settings2.screen holds while it applies. */
public class Screen2 {
    public int selectedId;
    public int[] selectedIds;
    public boolean enabled;

    public void load() {
        this.selectedId = SelectionStore.selectedId;
        this.selectedIds = SelectionStore.selectedIds;
        this.enabled = SelectionStore.isEnabled;
    }
}
