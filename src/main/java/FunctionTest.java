/*
 * Checks each built-in function through the parser. One Calculator is pointed at a new expression
 * string per case with ReInit, and its result is compared exactly with the matching Math call. The
 * first function that differs is thrown as a ParseException carrying its name.
 */
import java.io.StringReader;

public class FunctionTest {
    public static void main(String args[])
            throws ParseException {
        // System.in is only the initial source; ReInit replaces it before anything is evaluated.
        Calculator calc = new Calculator(System.in);
        // init runs once, before the first case; every later case reuses this same calculator.
        calc.init();
        calc.ReInit(new StringReader("sin(1)"));
        // The comparison uses != on doubles, so parsing and evaluation must give bit-identical
        // results to the direct Math call.
        if(calc.evalStream() != Math.sin(1.0)) throw new ParseException("sin");
        calc.ReInit(new StringReader("cos(1)"));
        if(calc.evalStream() != Math.cos(1.0)) throw new ParseException("cos");
        calc.ReInit(new StringReader("tan(1)"));
        if(calc.evalStream() != Math.tan(1.0)) throw new ParseException("tan");
        calc.ReInit(new StringReader("arctan(1)"));
        if(calc.evalStream() != Math.atan(1.0)) throw new ParseException("arctan");
        calc.ReInit(new StringReader("arcsin(1)"));
        if(calc.evalStream() != Math.asin(1.0)) throw new ParseException("arcsin");
        calc.ReInit(new StringReader("exp(1)"));
        if(calc.evalStream() != Math.exp(1.0)) throw new ParseException("exp");
        calc.ReInit(new StringReader("ln(2)"));
        if(calc.evalStream() != Math.log(2.0)) throw new ParseException("ln");
        calc.ReInit(new StringReader("sqrt(1)"));
        if(calc.evalStream() != Math.sqrt(1.0)) throw new ParseException("sqrt");
        calc.ReInit(new StringReader("min(1,2)"));
        if(calc.evalStream() != Math.min(1,2)) throw new ParseException("min");
        // The space after the comma makes this case also exercise whitespace between arguments.
        calc.ReInit(new StringReader("max(1, 2)"));
        if(calc.evalStream() != Math.max(1,2)) throw new ParseException("max");
        // sgn is tried on a negative, a positive and a zero argument so that each of its three
        // results is checked.
        calc.ReInit(new StringReader("sgn(-2)"));
        if(calc.evalStream() != -1) throw new ParseException("sgn");
        calc.ReInit(new StringReader("sgn(2)"));
        if(calc.evalStream() != 1) throw new ParseException("sgn");
        calc.ReInit(new StringReader("sgn(0)"));
        if(calc.evalStream() != 0) throw new ParseException("sgn");
        calc.ReInit(new StringReader("step(1)"));
        if(calc.evalStream() != 1) throw new ParseException("step");
        calc.ReInit(new StringReader("step(-1)"));
        if(calc.evalStream() != 0) throw new ParseException("step");
    }
}
