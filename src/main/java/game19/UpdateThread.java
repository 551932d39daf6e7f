package game19;

public class UpdateThread implements Runnable {
    private final Post post;

    public UpdateThread(Post post) {
        this.post = post;
    }

    public void run() {
    }
}
