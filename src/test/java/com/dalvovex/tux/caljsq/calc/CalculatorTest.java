/*
 * Unit tests that pass expression strings to Calculator.evaluate and check the two-element array
 * it returns: the output text, then an error flag of "true" or "false". They cover operators,
 * functions, functions of x, constants and number formatting, the register and ans values, bad
 * input, and a reset that stops a running evaluation.
 */
package com.dalvovex.tux.caljsq.calc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalculatorTest {

    /** Pairs of expression and expected result. */
    private static void check(String... pairs) {
        for (int k = 0; k < pairs.length; k += 2) {
            // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException,
            // and the expression serves as the failure message; for example "2+3•4" must give
            // {"14", "false"}.
            assertArrayEquals(pairs[k], new String[]{pairs[k + 1], "false"}, Calculator.evaluate(pairs[k]));
        }
    }

    @Test
    public void operatorsAndPrecedence() {
        // "-2^2" giving -4 shows power binds tighter than unary minus, and "2^3^2" giving 512
        // shows it groups to the right, 2^(3^2) = 2^9.
        check("2+3•4", "14", "2*3×4÷8/3", "1", "-2^2", "-4", "2^3^2", "512", "2^-1", "0.5", "√16", "4", "5!", "120",
                "50%", "0.5", "sin(90°)", "1", "1.5E-3*2", "0.003", "2π", "6.28318530718", "(1+i)(1-i)", "2",
                "2sin(π/2)", "2", "3i", "3i", "1+1=2", "true", "0.1+0.2=0.3", "true", "1=2", "false");
    }

    @Test
    public void functions() {
        check("root(27,3)", "3", "root(-8,3)", "-2", "cbrt(-27)", "-3", "sqrt(-4)", "2i", "lg(1000)", "3",
                "log(2,8)", "3", "ln(e)", "1", "min(3,1,2)", "1", "max(3,1,2)", "3", "fact(5)", "120",
                "fact(0.5)", "0.886226925453", "gamma(5)", "24", "Γ(1+i)", "0.498015668118-0.154949828302i",
                "abs(3+4i)", "5", "norm(-3+4i)", "5", "arg(i)", "1.57079632679", "re(3+4i)+im(3+4i)", "7",
                "conj(1+2i)", "1-2i", "exp(1)", "2.71828182846", "gcd(12,18)", "6", "lcm(4,6)", "12",
                "perm(5,2)", "20", "comb(5,2)", "10", "round(2.5)", "3", "floor(-2.5)", "-3", "ceil(2.1)", "3",
                "sign(-7)", "-1", "remn(17,5)", "2", "prime(10)", "29", "isPrime(97)", "true", "isPrime(91)", "false",
                "prec(π,4)", "3.142", "base(255,16)", "ff", "base(-10,2)", "-1010", "asin(1)", "1.57079632679",
                "acos(0)", "1.57079632679", "atan(1)*4", "3.14159265359", "cos(π)", "-1", "tan(π/4)", "1");
        // Random results can only be checked for range and for a clear error flag.
        assertTrue(Calculator.evaluate("randInt(1,6)")[0].matches("[1-6]"));
        assertEquals("false", Calculator.evaluate("rand()")[1]);
    }

    @Test
    public void functionsOfX() {
        // In the nested sum the inner upper bound is the outer x, so x = 1, 2, 3 gives 1 + 3 + 6 =
        // 10.
        check("diff(x^2,3)", "6", "diff(sin(x),0)", "1", "sum(x,1,100)", "5050", "integ(x^2,0,3)", "9",
                "integ(1,0,i)", "i", "lim(sin(x)/x,0)", "1", "lim(1/x,∞)", "0", "lim((1+1/x)^x,∞)", "2.71828182846",
                "eval(x^2+1,3)", "10", "fzero(x^2-2,1)", "1.41421356237", "fzero(x^2+1,i)", "i",
                "sum(sum(x,1,x),1,3)", "10");
    }

    @Test
    public void constantsAndOutput() {
        // "10^12" prints as 1E12 while 123456789012 stays plain, so both formatting paths are
        // covered.
        check("π", "3.14159265359", "c", "299792458", "h", "6.62607015E-34", "N", "6.02214076E23",
                "mn-mp", "2.30557435E-30", "true+true", "2", "true", "true", "∞", "∞", "1/∞", "0", "2e", "5.43656365692",
                "sin(π)", "0", "e^(iπ)", "-1", "10^12", "1E12", "123456789012", "123456789012", "10^-7", "1E-7",
                "0.000001", "0.000001", "1/3", "0.333333333333", "1+2i", "1+2i", "-i", "-i");
    }

    @Test
    public void registerAndAns() {
        check("reg(5)", "5", "reg•2", "10");
        // The register value set above must survive reset.
        Calculator.reset();
        check("reg", "5");
        // ans reads the value saved through ResultStore.
        ResultStore.save("1+2i");
        check("ans*2", "2+4i");
    }

    @Test
    public void errors() {
        for (String wrong : new String[]{"", "2+", "(2", "2)", "foo(2)", "sin(1,2)", "sin", "0/0", "ln(0)", "x+1",
                "fact(-1)", "base(10,40)", "1..2"}) {
            // A "true" second element marks failure.
            assertEquals(wrong, "true", Calculator.evaluate(wrong)[1]);
        }
        assertEquals("未知名称: foo", Calculator.evaluate("foo")[0]);
    }

    @Test
    public void resetStopsLongSum() throws Exception {
        final String[][] result = new String[1][];
        Thread thread = new Thread(() -> result[0] = Calculator.evaluate("sum(x,1,10^12)"));
        thread.start();
        // The sleep gives the long sum time to start before reset runs.
        Thread.sleep(200);
        Calculator.reset();
        // The timed join bounds the test; if evaluation never stops, result[0] stays null and the
        // assertion fails.
        thread.join(5000);
        assertArrayEquals(new String[]{"运算已停止", "true"}, result[0]);
    }
}
