/*
 * Replaces the top value with its natural log; zero gives negative infinity.
 */
import java.util.Stack;

public class FunctionLn extends Function {
    public String name() { return "ln"; }
    public int arity() { return 1; }
    public void eval(Stack s) {
        push(s,Math.log(pop(s)));
    }
}
