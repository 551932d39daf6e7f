package game18;

public class MenuItem2 {

}
