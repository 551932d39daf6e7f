package game9;
public class Requests {
    private static Requests instance;

    public static Requests getInstance() {
        if (instance == null) {
            instance = new Requests();
        }
        return instance;
    }
    public void acceptRequest(int a0) { }
    public void declineRequest(int a0) { }
    public void sendMessage(String a0) { }
    public void selectOption(Integer a0) { }
    public void joinRoom(int a0) { }
    public void leaveRoom() { }
    public void inviteUnit(int a0) { }
    public void submitItems(ItemSlot[] a0) { }
    public void tradeItems(ItemSlot[] a0) { }
    public void sendDialogChoice(byte a0, int a1, int a2, int a3) { }
    public void sendCommand(short a0) { }
    public void buyItem(int a0) { }
    public void sellItem(int a0) { }
    public void findPlayer(String a0) { }
    public void deposit(int a0) { }
    public void withdraw(int a0) { }
    public void dropItem(int a0, int a1) { }
    public void enterCode(int a0) { }
    public void setRange(int a0, int a1) { }
    public void addFriend(int a0) { }
    public void removeFriend(int a0) { }
    public void refreshList() { }
    public void submitName(String a0) { }
    public void redeem(int a0) { }
    public void confirmAmount(int a0) { }
    public void changePassword(String a0, String a1) { }
    public void sendTextCommand(short a0, String a1, int a2) { }
}
