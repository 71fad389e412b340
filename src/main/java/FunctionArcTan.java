/*
 * Replaces the top stack value with its arctangent, in radians.
 */
import java.util.Stack;

public class FunctionArcTan extends Function {
    public String name() { return "arctan"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,Math.atan(pop(s)));
    }
}
