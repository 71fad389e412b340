/*
 * Pushes 1.0 when the deeper (left) operand is below the top (right) one, else 0.0.
 */
import java.util.Stack;

public class FunctionLt extends Function {
    public String name() { return "<"; }
    public int arity() { return 2; }
    public void eval(Stack s) {
        double a1 = pop(s);
        double a0 = pop(s);
        push(s,(a0<a1)?1.0:0.0);
    }
}
