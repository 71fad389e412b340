/*
 * Evaluates a fixed expression with Calculator and prints how far the result is from the
 * hand-computed value.
 */
import java.io.StringReader;

public class ExpressionTest {
    public static void main(String args[])
            throws ParseException {
        String s = "(7.0+8.0)^2/(1.0+1.0-3.0)";
        StringReader srd = new StringReader(s);
        // (7+8)^2 = 225, divided by (1+1-3) = -1, gives -225.
        double x=-225.0;
        Calculator calc = new Calculator(srd);
        System.out.println("Evaluating expression " + s + " == " + x);
        double r = calc.evalStream();
        System.out.println("This should be 0: " + (x - r));
    }
}
