/*
 * Pops exponent then base and pushes base raised to exponent, so pow(2,3) gives 8.
 */
import java.util.Stack;

public class FunctionPow extends Function {
    public String name() { return "pow"; }
    public int arity() { return 2; }
    public void eval(Stack s) {
        double a1 = pop(s);
        double a0 = pop(s);
        push(s,Math.pow(a0,a1));
    }
}
