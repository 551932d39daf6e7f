package game7;

/**
 * The quest task MenuBuilder starts for its later entries: ActionHandler's steps, begun at the
 * phase the entry names (none for the plain entry).
 */
public class ActionState extends ActionHandler {

    public ActionState() {
        this(0);
    }

    public ActionState(int phase) {
        super();
        setState(phase);
    }
}
