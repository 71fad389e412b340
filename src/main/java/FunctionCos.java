/*
 * Replaces the top stack value, taken as radians, with its cosine.
 */
import java.util.Stack;

public class FunctionCos extends Function {
    public String name() { return "cos"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,Math.cos(pop(s)));
    }
}
