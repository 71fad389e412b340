/*
 * Replaces the top Double on the stack with its absolute value.
 */
import java.util.Stack;

public class FunctionAbs extends Function {
    public String name() { return "abs"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,Math.abs(pop(s)));
    }
}
