/*
 * Replaces the top value with its sign: 1.0, -1.0, or 0.0 for zero and NaN.
 */
import java.util.Stack;

public class FunctionSgn extends Function {
    public String name() { return "sgn"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        double a = pop(s);
        push(s,(a>0.0)?1.0:((a<0.0)?-1.0:0.0));
    }
}
