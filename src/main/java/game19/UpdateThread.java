package game19;

public class UpdateThread {

    public UpdateThread(int a0) {
    }
}
