package game6;

public class Surface {

}
