package game3;

public class TransferService {
    public static void deviceId(String p0) { }
}
