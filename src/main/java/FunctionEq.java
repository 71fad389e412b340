/*
 * Pushes 1.0 when the two popped values are exactly equal, else 0.0; NaN never matches.
 */
import java.util.Stack;

public class FunctionEq extends Function {
    public String name() { return "=="; }
    public int arity() { return 2; }
    public void eval(Stack s) {
        double a1 = pop(s);
        double a0 = pop(s);
        push(s,(a0==a1)?1.0:0.0);
    }
}
