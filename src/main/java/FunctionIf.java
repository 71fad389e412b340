/*
 * Pops else-value, then-value and condition in that order, then pushes the then-value for a
 * nonzero condition.
 */
import java.util.Stack;

public class FunctionIf extends Function {
    public String name() { return "if"; }
    public int arity() { return 3; }
    public void eval(Stack s) {
        double a2 = pop(s);
        double a1 = pop(s);
        double a0 = pop(s);
        if (a0!=0.0) push(s,a1); else push(s,a2);
    }
}
