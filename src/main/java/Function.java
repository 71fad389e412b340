/*
 * Base for stack-evaluated operators: execute pops an Integer argument count from the top of the
 * shared stack and rejects a mismatch with arity(). It then lets eval pop the Double arguments and
 * push one Double result.
 */
import java.util.Stack;

public abstract class Function {
    public abstract String name();
    public abstract int arity();
    protected abstract void eval(Stack s);
    protected double pop(Stack s) {
        return ((Double)(s.pop())).doubleValue();
    }
    protected void push(Stack s, double d) {
        s.push(new Double(d));
    }
    public void execute(Stack s) throws ParseException{
        // Get the number of arguments
        int a = ((Integer)(s.pop())).intValue();
        // Check if a == arity()
        if(arity() != a)
            throw new ParseException("Function \"" + name() + "\" of arity " + arity() +
                    " called with " + a + " arguments");
        // Evaluate
        eval(s);
    }
}
