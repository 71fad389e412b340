/*
 * Replaces the top stack value with its negation, for unary minus.
 */
import java.util.Stack;

public class FunctionNegate extends Function {
    public String name() { return "unary -"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,-pop(s));
    }
}
