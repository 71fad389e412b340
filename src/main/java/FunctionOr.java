/*
 * Logical or over doubles: pushes 0.0 only when both popped operands are zero, else 1.0.
 */
import java.util.Stack;

public class FunctionOr extends Function {
    public String name() { return "||"; }
    public int arity() { return 2; }
    public void eval(Stack s) {
        double a1 = pop(s);
        double a0 = pop(s);
        push(s,(a0==0.0 && a1==0.0)?0.0:1.0);
    }
}
