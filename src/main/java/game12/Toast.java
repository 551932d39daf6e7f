package game12;

public class Toast {
}
