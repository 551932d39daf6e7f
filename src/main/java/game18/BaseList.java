package game18;

public class BaseList {

}
