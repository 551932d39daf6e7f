package game3;

public class TransferService {
    // The saved options are announced with the form's notice.
    public static void deviceId(String notice) {
        Settings.showNotice(notice);
    }
}
