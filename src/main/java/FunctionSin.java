/*
 * Replaces the top stack value, taken as radians, with its sine.
 */
import java.util.Stack;

public class FunctionSin extends Function {
    public String name() { return "sin"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,Math.sin(pop(s)));
    }
}
