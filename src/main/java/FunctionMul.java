/*
 * Pops the right operand, then the left, and pushes their product.
 */
import java.util.Stack;

public class FunctionMul extends Function {
    public String name() { return "*"; }
    public int arity() { return 2; }
    public void eval(Stack s) {
        double a1 = pop(s);
        double a0 = pop(s);
        push(s,a0*a1);
    }
}
