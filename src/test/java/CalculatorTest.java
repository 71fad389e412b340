/*
 * Checks Calculator evaluation through evalStream on fresh instances: operator precedence and
 * grouping, function definitions and chained assignment, constants that exist only after init, and
 * the errors for unknown names, wrong argument counts, incomplete input and stray characters.
 * Another test runs three console mains and searches their captured output for expected lines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import org.junit.Test;

public class CalculatorTest {
    /**
     * Builds and initializes a new Calculator on every call, so no definitions carry over between
     * assertions.
     */
    private static double eval(String code) throws ParseException {
        Calculator calc = new Calculator(new StringReader(code));
        calc.init();
        return calc.evalStream();
    }

    /**
     * Passes only when a ParseException is thrown whose message contains expected; any other
     * exception propagates and fails the test.
     */
    private static void assertRefused(String code, String expected) {
        try {
            eval(code);
            fail(code + " was accepted");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf(expected) >= 0);
        }
    }

    @Test
    public void theCalculatorMainsPrintTheirExpectedValues() throws Exception {
        assertTrue(Output.of(new Output.Main() {
            public void run() throws Exception { ExpressionTest.main(new String[0]); }
        }).indexOf("This should be 0: 0.0") >= 0);
        assertTrue(Output.of(new Output.Main() {
            public void run() throws Exception { ParserTest.main(new String[0]); }
        }).indexOf("Total = 0.0") >= 0);
        FunctionTest.main(new String[0]);
    }

    @Test
    public void operatorsBindAsTheGrammarSays() throws ParseException {
        // Unary minus binds looser than ^, and ^ groups to the right: -2^2 is -(2^2)=-4 and 2^3^2
        // is 2^9=512, while 2^-1 takes a sign in the exponent.
        assertEquals(-4, eval("-2^2"), 0);
        assertEquals(512, eval("2^3^2"), 0);
        assertEquals(0.5, eval("2^-1"), 0);
        assertEquals(7, eval("1 + 2 * 3"), 0);
        assertEquals(-1, eval("1 - 4 / 2"), 0);
        // Comparisons yield 1 or 0: 1+1==2 is 1 and 3>=4 is 0, so && gives 0, and || with 1<2
        // gives 1.
        assertEquals(1, eval("1 + 1 == 2 && 3 >= 4 || 1 < 2"), 0);
        assertEquals(0, eval("2 != 2 || 0"), 0);
        assertEquals(0.501, eval("1e-3 + .5"), 1e-15);
    }

    @Test
    public void statementsDefineAndAssignAndOnlyTheLastValueStays() throws ParseException {
        assertEquals(7, eval("f(a, b) = a * b + 1; f(2, 3)"), 0);
        assertEquals(10, eval("g(t) = t^2; h(u) = g(u) + 1; h(3)"), 0);
        assertEquals(8, eval("a = b = 4; a + b"), 0);
        assertEquals(2, eval("k() = 2; k()"), 0);
        // An empty statement is allowed and only the last expression's value is returned; code
        // ending in ';' leaves nothing to pop.
        Calculator calc = new Calculator(new StringReader("x = 1; x + 1; ; x * 5"));
        calc.init();
        assertEquals(5, calc.evalStream(), 0);
        calc.ReInit(new StringReader("x = 2;"));
        calc.execute(calc.compileStream());
        try {
            calc.popDouble();
            fail("a popped value stayed on the stack");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void constantsComeFromInit() throws ParseException {
        assertEquals(Math.PI, eval("PI"), 0);
        assertEquals(Double.POSITIVE_INFINITY, eval("Infinity"), 0);
        try {
            // Without init even E is unknown.
            new Calculator(new StringReader("E")).evalStream();
            fail("E known before init");
        } catch (ParseException expected) {
        }
        // Constants from init cannot be assigned.
        assertRefused("PI = 3", "PI");
    }

    @Test
    public void unknownNamesAndWrongCountsAreParseErrors() {
        assertRefused("q + 1", "q");
        assertRefused("foo(2)", "foo");
        assertRefused("sin(1, 2)", "sin");
        // A defined function called with the wrong count is refused under its quoted name.
        assertRefused("f(x) = x; f(1, 2)", "\"f\"");
        assertRefused("1 +", "<EOF>");
        try {
            // A character the grammar does not know is a TokenMgrError from the lexer, not a
            // ParseException.
            eval("1 $ 2");
            fail("$ was accepted");
        } catch (TokenMgrError expected) {
        } catch (ParseException e) {
            fail(e.getMessage());
        }
    }
}
