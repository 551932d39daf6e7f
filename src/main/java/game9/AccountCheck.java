package game9;
public class AccountCheck {
    private static AccountCheck instance;

    public static AccountCheck getInstance() {
        if (instance == null) {
            instance = new AccountCheck();
        }
        return instance;
    }
    public boolean isValid() { return false; }
}
