package game19;

public class ActionService {
    private static ActionService instance;

    public static ActionService getInstance() {
        if (instance == null) {
            instance = new ActionService();
        }
        return instance;
    }

    public void refresh() {
    }

    public void setAmount(int a0, int a1) {
    }

    public void select(int a0) {
    }
}
