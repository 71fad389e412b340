/*
 * Pops both operands in one call and pushes the smaller one.
 */
import java.util.Stack;

public class FunctionMin extends Function {
    public String name() { return "min"; }
    public int arity() { return 2; }
    public void eval(Stack s) {
        push(s,Math.min(pop(s),pop(s)));
    }
}
