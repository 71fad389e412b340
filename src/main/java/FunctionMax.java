/*
 * Pops both operands in one call and pushes the larger one.
 */
import java.util.Stack;

public class FunctionMax extends Function {
    public String name() { return "max"; }
    public int arity() { return 2; }
    public void eval(Stack s) {
        push(s,Math.max(pop(s),pop(s)));
    }
}
