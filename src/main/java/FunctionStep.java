/*
 * Pushes 1.0 for a top value of zero or more, else 0.0.
 */
import java.util.Stack;

public class FunctionStep extends Function {
    public String name() { return "step"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,(pop(s)>=0.0)?1.0:0.0);
    }
}
