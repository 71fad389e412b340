/*
 * Replaces the top stack value, taken as radians, with its tangent.
 */
import java.util.Stack;

public class FunctionTan extends Function {
    public String name() { return "tan"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,Math.tan(pop(s)));
    }
}
