package com.dalvovex.tux.caljsq.calc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalculatorTest {

    private static void check(String expression, String expected) {
        assertArrayEquals(expression, new String[]{expected, "false"}, Calculator.evaluate(expression));
    }

    private static void error(String expression) {
        assertEquals(expression, "true", Calculator.evaluate(expression)[1]);
    }

    @Test
    public void operatorsAndPrecedence() {
        check("2+3•4", "14");
        check("2*3×4÷8/3", "1");
        check("-2^2", "-4");
        check("2^3^2", "512");
        check("2^-1", "0.5");
        check("√16", "4");
        check("5!", "120");
        check("50%", "0.5");
        check("sin(90°)", "1");
        check("1.5E-3*2", "0.003");
        check("2π", "6.28318530718");
        check("(1+i)(1-i)", "2");
        check("2sin(π/2)", "2");
        check("3i", "3i");
        check("1+1=2", "true");
        check("0.1+0.2=0.3", "true");
        check("1=2", "false");
    }

    @Test
    public void functions() {
        check("root(27,3)", "3");
        check("root(-8,3)", "-2");
        check("cbrt(-27)", "-3");
        check("sqrt(-4)", "2i");
        check("lg(1000)", "3");
        check("log(2,8)", "3");
        check("ln(e)", "1");
        check("min(3,1,2)", "1");
        check("max(3,1,2)", "3");
        check("fact(5)", "120");
        check("fact(0.5)", "0.886226925453");
        check("gamma(1+i)", "0.498015668118-0.154949828302i");
        check("gamma(5)", "24");
        check("Γ(0.5)^2", "3.14159265359");
        check("abs(3+4i)", "5");
        check("norm(-3+4i)", "5");
        check("arg(i)", "1.57079632679");
        check("re(3+4i)+im(3+4i)", "7");
        check("conj(1+2i)", "1-2i");
        check("exp(1)", "2.71828182846");
        check("gcd(12,18)", "6");
        check("lcm(4,6)", "12");
        check("perm(5,2)", "20");
        check("comb(5,2)", "10");
        check("round(2.5)", "3");
        check("floor(-2.5)", "-3");
        check("ceil(2.1)", "3");
        check("sign(-7)", "-1");
        check("remn(17,5)", "2");
        check("prime(10)", "29");
        check("isPrime(97)", "true");
        check("isPrime(91)", "false");
        check("prec(π,4)", "3.142");
        check("base(255,16)", "ff");
        check("base(-10,2)", "-1010");
        check("asin(1)", "1.57079632679");
        check("atan(1)*4", "3.14159265359");
        check("cos(π)", "-1");
        check("tan(π/4)", "1");
        String random = Calculator.evaluate("randInt(1,6)")[0];
        assertTrue(random, random.matches("[1-6]"));
        String complex = Calculator.evaluate("rand()")[0];
        assertTrue(complex, complex.matches("0(\\.\\d+)?(\\+0?(\\.\\d+)?i)?|0?(\\.\\d+)?i"));
    }

    @Test
    public void functionsOfX() {
        check("diff(x^2,3)", "6");
        check("diff(sin(x),0)", "1");
        check("sum(x,1,100)", "5050");
        check("integ(x^2,0,3)", "9");
        check("integ(1,0,i)", "i");
        check("lim(sin(x)/x,0)", "1");
        check("lim(1/x,∞)", "0");
        check("lim((1+1/x)^x,∞)", "2.71828182846");
        check("eval(x^2+1,3)", "10");
        check("fzero(x^2-2,1)", "1.41421356237");
        check("fzero(x^2+1,i)", "i");
        check("sum(sum(x,1,x),1,3)", "10");
    }

    @Test
    public void constants() {
        check("π", "3.14159265359");
        check("e", "2.71828182846");
        check("c", "299792458");
        check("h", "6.62607015E-34");
        check("N", "6.02214076E23");
        check("me", "9.1093837015E-31");
        check("mn-mp", "2.30557435E-30");
        check("true+true", "2");
        check("true", "true");
        check("∞", "∞");
        check("1/∞", "0");
        check("2e", "5.43656365692");
    }

    @Test
    public void outputRules() {
        check("sin(π)", "0");
        check("e^(iπ)", "-1");
        check("10^12", "1E12");
        check("123456789012", "123456789012");
        check("10^-7", "1E-7");
        check("0.000001", "0.000001");
        check("1/3", "0.333333333333");
        check("2/4", "0.5");
        check("1+2i", "1+2i");
        check("-i", "-i");
    }

    @Test
    public void registerAndAns() {
        check("reg(5)", "5");
        check("reg•2", "10");
        Calculator.reset();
        check("reg", "5");
        ResultStore.save("1+2i");
        check("ans*2", "2+4i");
    }

    @Test
    public void errors() {
        error("");
        error("2+");
        error("(2");
        error("2)");
        error("foo(2)");
        error("sin(1,2)");
        error("sin");
        error("0/0");
        error("ln(0)");
        error("x+1");
        error("fact(-1)");
        error("base(10,40)");
        error("1..2");
        assertEquals("未知名称: foo", Calculator.evaluate("foo")[0]);
    }

    @Test
    public void resetStopsLongSum() throws Exception {
        final String[][] result = new String[1][];
        Thread thread = new Thread(() -> result[0] = Calculator.evaluate("sum(x,1,10^12)"));
        thread.start();
        Thread.sleep(200);
        Calculator.reset();
        thread.join(5000);
        assertArrayEquals(new String[]{"运算已停止", "true"}, result[0]);
    }
}
