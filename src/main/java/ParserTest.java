/*
 * Parses and evaluates a fixed two-statement expression with Calculator, then prints the result.
 */
import java.io.StringReader;

public class ParserTest 
{
  public static void main (String[] argv) throws ParseException 
  {
    StringReader s = new StringReader ("x = -1; iffun(x<0, 0, 1)");
    Calculator p = new Calculator(s);
    System.out.println ("Total = "+p.evalStream());
  }
}
