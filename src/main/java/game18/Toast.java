package game18;

public class Toast {

}
