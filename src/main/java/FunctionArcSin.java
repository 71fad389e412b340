/*
 * Replaces the top stack value with its arcsine; inputs outside [-1,1] give NaN.
 */
import java.util.Stack;

public class FunctionArcSin extends Function {
    public String name() { return "arcsin"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,Math.asin(pop(s)));
    }
}
