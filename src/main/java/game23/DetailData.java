package game23;

public class DetailData {

}
