/*
 * Runs each Function operator directly on a Stack laid out as the calculator leaves it: the
 * operands in order, then an Integer argument count on top. One test checks each operator's arity
 * and result and that a single value is left. The other checks that a count different from the
 * arity is refused with a precise message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Stack;
import org.junit.Test;

public class FunctionOperatorsTest {
    /**
     * Operands are pushed first to last and the count last; the size assertion makes sure execute
     * replaces them all with one Double.
     */
    private static double run(Function f, double[] args) throws ParseException {
        Stack s = new Stack();
        for (int i = 0; i < args.length; ++i)
            s.push(new Double(args[i]));
        s.push(new Integer(args.length));
        f.execute(s);
        assertEquals(1, s.size());
        return ((Double) s.pop()).doubleValue();
    }

    @Test
    public void eachOperatorComputesItsValueWithOperandsInPushOrder() throws ParseException {
        // Each case is an operator, its operands and the expected value. The order-sensitive ones
        // show that the first operand pushed is the left one, e.g. Sub of 5 then 3 gives 2, and If
        // with 0, 7, 9 gives the third value because its first is zero.
        Object[][] cases = {
            {new FunctionAbs(), new double[] {-2}, new Double(2)},
            {new FunctionAdd(), new double[] {5, 3}, new Double(8)},
            {new FunctionAnd(), new double[] {1, 0}, new Double(0)},
            {new FunctionArcSin(), new double[] {1}, new Double(Math.PI / 2)},
            {new FunctionArcTan(), new double[] {1}, new Double(Math.PI / 4)},
            {new FunctionCos(), new double[] {0}, new Double(1)},
            {new FunctionDiv(), new double[] {6, 3}, new Double(2)},
            {new FunctionEq(), new double[] {2, 2}, new Double(1)},
            {new FunctionExp(), new double[] {0}, new Double(1)},
            {new FunctionGe(), new double[] {3, 2}, new Double(1)},
            {new FunctionGt(), new double[] {2, 3}, new Double(0)},
            {new FunctionIf(), new double[] {0, 7, 9}, new Double(9)},
            {new FunctionLe(), new double[] {2, 3}, new Double(1)},
            {new FunctionLn(), new double[] {Math.E}, new Double(1)},
            {new FunctionLt(), new double[] {3, 2}, new Double(0)},
            {new FunctionMax(), new double[] {1, 2}, new Double(2)},
            {new FunctionMin(), new double[] {1, 2}, new Double(1)},
            {new FunctionMul(), new double[] {4, 3}, new Double(12)},
            {new FunctionNe(), new double[] {2, 2}, new Double(0)},
            {new FunctionNegate(), new double[] {2}, new Double(-2)},
            {new FunctionOr(), new double[] {0, 3}, new Double(1)},
            {new FunctionPow(), new double[] {2, 3}, new Double(8)},
            {new FunctionSgn(), new double[] {-5}, new Double(-1)},
            {new FunctionSin(), new double[] {0}, new Double(0)},
            {new FunctionSqrt(), new double[] {9}, new Double(3)},
            {new FunctionStep(), new double[] {0}, new Double(1)},
            {new FunctionSub(), new double[] {5, 3}, new Double(2)},
            {new FunctionTan(), new double[] {0}, new Double(0)},
        };
        for (int i = 0; i < cases.length; ++i) {
            Function f = (Function) cases[i][0];
            double[] args = (double[]) cases[i][1];
            // f.name() labels any failure, and the arity must equal the number of operands.
            assertEquals(f.name(), args.length, f.arity());
            // The 1e-12 tolerance allows for rounding in the arcsine, arctangent and logarithm
            // cases.
            assertEquals(f.name(), ((Double) cases[i][2]).doubleValue(), run(f, args), 1e-12);
        }
    }

    @Test
    public void aWrongCountIsRefusedBeforeEvaluation() {
        Stack s = new Stack();
        s.push(new Double(1));
        s.push(new Integer(1));
        try {
            new FunctionSub().execute(s);
            fail("arity not checked");
        } catch (ParseException e) {
            // The message gives the operator's symbol, its arity and the count received, and the
            // stack goes from two entries to one.
            assertEquals("Function \"-\" of arity 2 called with 1 arguments", e.getMessage());
            assertEquals(1, s.size());
        }
    }
}
