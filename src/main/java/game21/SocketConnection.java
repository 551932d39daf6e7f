package game21;

public class SocketConnection {
    public void openDataInputStream() {}
    public void openDataOutputStream() {}
}
