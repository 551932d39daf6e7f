package game10;

public class ObjectTable extends java.util.Hashtable {

}
