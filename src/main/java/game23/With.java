package game23;

public class With {

}
