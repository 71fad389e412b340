/*
 * Replaces the top stack value x with e raised to x.
 */
import java.util.Stack;

public class FunctionExp extends Function {
    public String name() { return "exp"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,Math.exp(pop(s)));
    }
}
