/*
 * Replaces the top stack value with its square root; negatives give NaN.
 */
import java.util.Stack;

public class FunctionSqrt extends Function {
    public String name() { return "sqrt"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,Math.sqrt(pop(s)));
    }
}
