/*
 * Pops divisor then dividend and pushes the quotient; zero divisors give infinity or NaN.
 */
import java.util.Stack;

public class FunctionDiv extends Function {
    public String name() { return "/"; }
    public int arity() { return 2; }
    public void eval(Stack s) {
        double a1 = pop(s);
        double a0 = pop(s);
        push(s,a0/a1);
    }
}
