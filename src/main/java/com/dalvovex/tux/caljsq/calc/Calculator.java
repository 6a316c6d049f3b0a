/*
 * Evaluates a calculator expression given as text. A recursive-descent parser with one method per
 * precedence level (comparison, sum, product, unary, postfix, primary) turns the text into nested
 * Node lambdas. Evaluating the root with x = null yields a Complex, which format renders as text.
 * Expression arguments of diff, sum, lim, eval, fzero and integ are kept as Nodes and re-evaluated
 * with their own x. Shared static state is the register written by reg(z), the generation counter
 * that reset bumps to stop running loops, and one Random.
 */
package com.dalvovex.tux.caljsq.calc;

import org.apache.commons.math3.analysis.integration.IterativeLegendreGaussIntegrator;
import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.primes.Primes;
import org.apache.commons.math3.special.Gamma;
import org.apache.commons.math3.util.ArithmeticUtils;
import org.apache.commons.math3.util.CombinatoricsUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The calculator's language: parses an expression into a tree of complex-valued nodes and
 * evaluates it. Functions that take an expression in x (diff, sum, lim, eval, fzero, integ)
 * evaluate it afresh for each x.
 */
public final class Calculator {
    /**
     * Maps each function name to its argument count; -1 means one or more arguments, as for min
     * and max.
     */
    private static final Map<String, Integer> FUNCTIONS = new HashMap<>();
    private static final Map<String, Complex> CONSTANTS = new HashMap<>();
    /**
     * Names that name() accepts besides functions and constants. reg is both a function and a bare
     * variable.
     */
    private static final String[] NAMES = {"ans", "reg", "x", "i", "true", "false"};
    private static final Complex INFINITY = new Complex(Double.POSITIVE_INFINITY, 0);
    /**
     * Coefficients of the series that gamma uses for non-real arguments.
     */
    private static final double[] LANCZOS = {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
            771.32342877765313, -176.61502916214059, 12.507343278686905, -0.13857109526572012,
            9.9843695780195716e-6, 1.5056327351493116e-7};
    private static final Random random = new Random();
    /**
     * volatile because reset may run on another thread. Each Calculator copies the value into
     * started at construction.
     */
    private static volatile int generation;
    /**
     * Static, so a value stored by reg(z) survives later evaluations and reset.
     */
    private static Complex register = Complex.ZERO;

    static {
        // names and arity are parallel arrays; each function must sit at the same index in both.
        String[] names = {"sqrt", "cbrt", "root", "rand", "randInt", "abs", "lg", "ln", "log", "min", "max", "fact",
                "sin", "cos", "tan", "asin", "acos", "atan", "re", "im", "arg", "norm", "reg", "conj", "diff", "sum",
                "lim", "eval", "fzero", "integ", "exp", "gcd", "lcm", "perm", "comb", "gamma", "Γ", "round", "floor",
                "ceil", "sign", "remn", "prime", "isPrime", "prec", "base"};
        int[] arity = {1, 1, 2, 0, 2, 1, 1, 1, 2, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 3, 2, 2, 2, 3, 1,
                2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 2, 1, 1, 2, 2};
        for (int k = 0; k < names.length; k++) {
            FUNCTIONS.put(names[k], arity[k]);
        }
        // symbols and values are likewise paired by index.
        String[] symbols = {"π", "e", "F", "h", "ћ", "γ", "φ", "c", "N", "R", "K", "k", "G", "Φ", "me", "mn", "mp"};
        double[] values = {Math.PI, Math.E, 96485.33212, 6.62607015E-34, 1.054571817E-34, 0.5772156649015329,
                1.618033988749895, 299792458, 6.02214076E23, 8.314462618, 2.6854520010653064, 1.380649E-23,
                6.6743E-11, 2.067833848E-15, 9.1093837015E-31, 1.67492749804E-27, 1.67262192369E-27};
        for (int k = 0; k < symbols.length; k++) {
            CONSTANTS.put(symbols[k], new Complex(values[k]));
        }
    }

    /**
     * x is the bound variable's value, or null outside an expression argument of diff and the
     * like.
     */
    private interface Node {
        Complex eval(Complex x);
    }

    /** A node shown as true or false ("bool"), or with n digits ("prec") or in base n ("base"). */
    private static final class Shown implements Node {
        private final String form;
        private final Node value;
        private final Node setting;

        Shown(String form, Node value, Node setting) {
            this.form = form;
            this.value = value;
            this.setting = setting;
        }

        @Override
        public Complex eval(Complex x) {
            // format reads form and setting only when the Shown is the root. Inside a larger
            // expression it acts as its plain value, so (1=1)+1 shows 2.
            return value.eval(x);
        }
    }

    /**
     * Its message is shown to the user as is. evaluate maps every other RuntimeException to one
     * generic message.
     */
    private static final class CalcException extends RuntimeException {
        CalcException(String message) {
            super(message);
        }
    }

    private final String text;
    /**
     * Snapshot of generation, which checkStopped compares against.
     */
    private final int started = generation;
    /**
     * Cursor into text, moved forward only by the parsing methods.
     */
    private int pos;

    private Calculator(String text) {
        this.text = text;
    }

    /**
     * Returns the result text, or an error message, and "true" when it is an error.
     */
    public static String[] evaluate(String expression) {
        try {
            Node root = new Calculator(expression).parse();
            // format may itself throw CalcException, for example on a NaN result, and that lands
            // in the first catch.
            return new String[]{format(root, root.eval(null)), "false"};
        } catch (CalcException e) {
            return new String[]{e.getMessage(), "true"};
        } catch (RuntimeException e) {
            return new String[]{"参数错误", "true"};
        }
    }

    /**
     * Stops an evaluation that is running on another thread. The register is kept.
     */
    public static void reset() {
        // Every Calculator created before this call fails its next checkStopped. Ones created
        // afterwards run normally.
        generation++;
    }

    /**
     * Only the loops in sum, prime, limit, zero and integral call this, so a single long library
     * call is not interrupted.
     */
    private void checkStopped() {
        if (started != generation) {
            throw new CalcException("运算已停止");
        }
    }

    private Node parse() {
        // Blank text is reported as incomplete rather than as a syntax error.
        if (text.trim().isEmpty()) {
            throw new CalcException("表达式不完整");
        }
        Node root = comparison();
        // Text left over after a full comparison is a syntax error, such as the ) in 2).
        if (peek() != 0) {
            throw new CalcException("语法错误");
        }
        return root;
    }

    private char peek() {
        // Skips whitespace by moving pos itself, so every caller sees the next real character. A
        // return of 0 stands for end of text.
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private boolean eat(char c) {
        if (peek() == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!eat(c)) {
            // The message tells an expression that ended too soon apart from one with a wrong
            // character.
            throw new CalcException(peek() == 0 ? "表达式不完整" : "语法错误");
        }
    }

    /**
     * Only one = is allowed. In 1=1=1 the second = is left over, and parse reports a syntax error.
     */
    private Node comparison() {
        final Node left = sum();
        if (eat('=')) {
            final Node right = sum();
            return new Shown("bool", x -> {
                Complex a = left.eval(x), b = right.eval(x);
                // Counts as equal within a relative 1e-12, so 0.1+0.2=0.3 is true. equals is also
                // checked, for values whose difference is not finite.
                return a.subtract(b).abs() <= 1e-12 * Math.max(a.abs(), b.abs()) || a.equals(b) ? Complex.ONE : Complex.ZERO;
            }, null);
        }
        return left;
    }

    /**
     * Left-associative: 5-2-1 is (5-2)-1 = 2.
     */
    private Node sum() {
        Node a = product();
        while (true) {
            final Node left = a;
            if (eat('+')) {
                final Node right = product();
                a = x -> left.eval(x).add(right.eval(x));
            } else if (eat('-')) {
                final Node right = product();
                a = x -> left.eval(x).subtract(right.eval(x));
            } else {
                return a;
            }
        }
    }

    private Node product() {
        Node a = unary();
        while (true) {
            final Node left = a;
            char c = peek();
            // ÷ is accepted alongside /, and × and • alongside *.
            if (c == '/' || c == '÷') {
                pos++;
                final Node right = unary();
                a = x -> left.eval(x).divide(right.eval(x));
            } else if (c == '*' || c == '•' || c == '×' || c == '(' || c == '√' || c == '∞' || c == '.'
                    || Character.isLetterOrDigit(c)) {
                if (c == '*' || c == '•' || c == '×') {
                    pos++;
                }
                final Node right = unary();
                a = x -> left.eval(x).multiply(right.eval(x));
            } else {
                return a;
            }
        }
    }

    private Node unary() {
        // A sign binds looser than ^ because unary recurses before the power is read, so -2^2 =
        // -4.
        if (eat('-')) {
            final Node a = unary();
            return x -> Complex.ZERO.subtract(a.eval(x));
        }
        if (eat('+')) {
            return unary();
        }
        // √ takes the whole following unary, so √4^2 = √16 = 4.
        if (eat('√')) {
            final Node a = unary();
            return x -> a.eval(x).sqrt();
        }
        final Node base = postfix();
        if (eat('^')) {
            // The exponent is parsed by unary. This makes ^ right-associative (2^3^2 = 2^9 = 512)
            // and allows 2^-1.
            final Node exponent = unary();
            return x -> pow(base.eval(x), exponent.eval(x));
        }
        return base;
    }

    private Node postfix() {
        Node a = primary();
        while (true) {
            final Node value = a;
            // Postfix operators apply left to right, so 5!% is 120 / 100 = 1.2. ° converts degrees
            // to radians.
            if (eat('!')) {
                a = x -> fact(value.eval(x));
            } else if (eat('%')) {
                a = x -> value.eval(x).divide(100);
            } else if (eat('°')) {
                a = x -> value.eval(x).multiply(Math.PI / 180);
            } else {
                return a;
            }
        }
    }

    private Node primary() {
        char c = peek();
        if (c == 0) {
            throw new CalcException("表达式不完整");
        }
        if (eat('(')) {
            // A parenthesised group may hold a comparison, as in (1=1).
            Node a = comparison();
            expect(')');
            return a;
        }
        if (eat('∞')) {
            return x -> INFINITY;
        }
        if (Character.isDigit(c) || c == '.') {
            return number();
        }
        if (Character.isLetter(c)) {
            return name();
        }
        throw new CalcException("语法错误");
    }

    private Node number() {
        int start = pos;
        // Digits and dots are taken greedily, so 1.2.3 then fails in parseDouble and becomes a
        // syntax error.
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        // An uppercase E counts as an exponent only if digits follow, optionally after a sign.
        // 1E-3 is 0.001, while in 2E the cursor returns to just before E.
        if (pos < text.length() && text.charAt(pos) == 'E') {
            int mark = pos++;
            if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) {
                pos++;
            }
            if (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                    pos++;
                }
            } else {
                pos = mark;
            }
        }
        try {
            final Complex value = new Complex(Double.parseDouble(text.substring(start, pos)));
            return x -> value;
        } catch (NumberFormatException e) {
            throw new CalcException("语法错误");
        }
    }

    private static boolean known(String name) {
        return FUNCTIONS.containsKey(name) || CONSTANTS.containsKey(name) || Arrays.asList(NAMES).contains(name);
    }

    /** Reads the longest known name at the cursor, so that 2πe and xi read as products. */
    private Node name() {
        int start = pos;
        while (pos < text.length() && Character.isLetter(text.charAt(pos))) {
            pos++;
        }
        String word = text.substring(start, pos);
        int length = word.length();
        // Shortens the letter run one letter at a time until a prefix is known; the rest is read
        // again as the next implicit factor. So xi reads as x·i, while sinx stops at sin and then
        // fails for lack of a parenthesis.
        while (length > 0 && !known(word.substring(0, length))) {
            length--;
        }
        if (length == 0) {
            throw new CalcException("未知名称: " + word);
        }
        pos = start + length;
        final String name = word.substring(0, length);
        // A function name goes to call, except bare reg without a parenthesis, which reads the
        // register.
        if (FUNCTIONS.containsKey(name) && (peek() == '(' || !name.equals("reg"))) {
            return call(name);
        }
        if (CONSTANTS.containsKey(name)) {
            final Complex value = CONSTANTS.get(name);
            return x -> value;
        }
        switch (name) {
            case "i":
                return x -> Complex.I;
            case "x":
                return x -> {
                    if (x == null) {
                        throw new CalcException("x只能用在diff、sum、lim、eval、fzero、integ中");
                    }
                    return x;
                };
            case "true":
            case "false":
                final Complex value = name.equals("true") ? Complex.ONE : Complex.ZERO;
                return new Shown("bool", x -> value, null);
            case "reg":
                return x -> register;
            default:
                // Only ans reaches here. It re-parses and evaluates the text ResultStore.last()
                // returns each time, or gives 0 when that is null.
                return x -> {
                    String last = ResultStore.last();
                    return last == null ? Complex.ZERO : new Calculator(last).parse().eval(null);
                };
        }
    }

    private Node call(final String name) {
        // Every function call needs parentheses, even rand().
        if (!eat('(')) {
            throw new CalcException(name + "后缺少括号");
        }
        List<Node> list = new ArrayList<>();
        // Arguments are full comparisons separated by commas. An empty list is allowed here only
        // so the arity check can judge it.
        if (!eat(')')) {
            do {
                list.add(comparison());
            } while (eat(','));
            expect(')');
        }
        int arity = FUNCTIONS.get(name);
        // A fixed arity must match exactly; -1 just needs at least one argument.
        if (arity >= 0 ? list.size() != arity : list.isEmpty()) {
            throw new CalcException(name + "的参数个数不对");
        }
        final Node[] a = list.toArray(new Node[0]);
        switch (name) {
            case "diff":
                // The expression argument gets new x values while the other arguments use the
                // outer x, so nesting works.
                return x -> derivative(a[0], a[1].eval(x));
            case "sum":
                return x -> {
                    Complex total = Complex.ZERO;
                    // Bounds must be integers and are inclusive, and a start above the end gives
                    // 0. For example, sum(x,1,4) = 1+2+3+4 = 10.
                    for (long k = toLong(a[1].eval(x)), end = toLong(a[2].eval(x)); k <= end; k++) {
                        checkStopped();
                        total = total.add(a[0].eval(new Complex(k)));
                    }
                    return total;
                };
            case "lim":
                return x -> limit(a[0], a[1].eval(x));
            case "eval":
                return x -> a[0].eval(a[1].eval(x));
            case "fzero":
                return x -> zero(a[0], a[1].eval(x));
            case "integ":
                return x -> integral(a[0], a[1].eval(x), a[2].eval(x));
            case "isPrime":
                return new Shown("bool", x -> Primes.isPrime(toInt(a[0].eval(x))) ? Complex.ONE : Complex.ZERO, null);
            case "prec":
            case "base":
                // The setting argument is evaluated later, by format, and only when this node is
                // the root.
                return new Shown(name, a[0], a[1]);
            default:
                // All arguments are evaluated, left to right, before apply runs.
                return x -> {
                    Complex[] v = new Complex[a.length];
                    for (int k = 0; k < a.length; k++) {
                        v[k] = a[k].eval(x);
                    }
                    return apply(name, v);
                };
        }
    }

    private Complex apply(String name, Complex[] v) {
        // z is null only for rand, which takes no arguments and does not read it.
        Complex z = v.length > 0 ? v[0] : null;
        switch (name) {
            case "sqrt":
                return z.sqrt();
            case "cbrt":
                return root(z, new Complex(3));
            case "root":
                return root(z, v[1]);
            case "rand":
                return new Complex(random.nextDouble(), random.nextDouble());
            case "randInt":
                long low = toLong(v[0]);
                // Inclusive range: randInt(1,6) adds floor(r × 6), which is 0 to 5, to 1.
                return new Complex(low + (long) Math.floor(random.nextDouble() * (toLong(v[1]) - low + 1)));
            case "abs":
            case "norm":
                return new Complex(z.abs());
            case "lg":
                return ln(z).divide(Math.log(10));
            case "ln":
                return ln(z);
            case "log":
                // The first argument is the base: log(2,8) = ln 8 / ln 2 = 3.
                return ln(v[1]).divide(ln(v[0]));
            case "min":
            case "max":
                Complex best = z;
                // Compares real parts only and returns the whole complex value; on ties the
                // earliest argument wins.
                for (Complex c : v) {
                    if (name.equals("min") ? c.getReal() < best.getReal() : c.getReal() > best.getReal()) {
                        best = c;
                    }
                }
                return best;
            case "fact":
                return fact(z);
            case "sin":
                return trig(z.sin(), z);
            case "cos":
                return trig(z.cos(), z);
            case "tan":
                return trig(z.tan(), z);
            case "asin":
                return z.asin();
            case "acos":
                return z.acos();
            case "atan":
                return z.atan();
            case "re":
                return new Complex(z.getReal());
            case "im":
                return new Complex(z.getImaginary());
            case "arg":
                return new Complex(z.getArgument());
            case "reg":
                // Writes the shared register and passes the value through.
                register = z;
                return z;
            case "conj":
                return z.conjugate();
            case "exp":
                return z.exp();
            case "gcd":
                return new Complex(ArithmeticUtils.gcd(toLong(v[0]), toLong(v[1])));
            case "lcm":
                return new Complex(ArithmeticUtils.lcm(toLong(v[0]), toLong(v[1])));
            case "perm":
                // perm(n,k) = C(n,k)·k!, for example perm(5,2) = 10·2 = 20.
                return new Complex(CombinatoricsUtils.binomialCoefficientDouble(toInt(v[0]), toInt(v[1]))
                        * CombinatoricsUtils.factorialDouble(toInt(v[1])));
            case "comb":
                return new Complex(CombinatoricsUtils.binomialCoefficientDouble(toInt(v[0]), toInt(v[1])));
            case "round":
                // Halves round up on each part: round(2.5) = 3 and round(-2.5) = -2.
                return new Complex(Math.floor(z.getReal() + 0.5), Math.floor(z.getImaginary() + 0.5));
            case "floor":
                return new Complex(Math.floor(z.getReal()), Math.floor(z.getImaginary()));
            case "ceil":
                return new Complex(Math.ceil(z.getReal()), Math.ceil(z.getImaginary()));
            case "sign":
                // Real values give -1, 0 or 1; others give the unit vector z/|z|.
                return z.getImaginary() == 0 ? new Complex(Math.signum(z.getReal())) : z.divide(z.abs());
            case "remn":
                // Java's % keeps the dividend's sign, so remn(-7,3) = -1.
                return new Complex(v[0].getReal() % v[1].getReal());
            case "prime":
                long n = toLong(z);
                if (n < 1) {
                    throw new CalcException("prime的参数须为正整数");
                }
                // Starts at the first prime and steps n-1 times, so prime(3) goes 2, 3, 5.
                int p = 2;
                for (long k = 1; k < n; k++) {
                    checkStopped();
                    p = Primes.nextPrime(p + 1);
                }
                return new Complex(p);
            default:
                // Only gamma and Γ reach this branch.
                return gamma(z);
        }
    }

    private static Complex pow(Complex a, Complex b) {
        // A real base and exponent stay on Math.pow when the base is non-negative or the exponent
        // is whole, so (-2)^3 is exactly -8. Otherwise Complex.pow gives the principal value.
        if (a.getImaginary() == 0 && b.getImaginary() == 0 && (a.getReal() >= 0 || b.getReal() == Math.rint(b.getReal()))) {
            return new Complex(Math.pow(a.getReal(), b.getReal()));
        }
        return a.pow(b);
    }

    /** Real roots of real numbers stay real (root(-8, 3) = -2); others are principal roots. */
    private static Complex root(Complex z, Complex n) {
        double r = z.getReal(), k = n.getReal();
        // An odd whole n lets a negative radicand keep a real root. An even n, as in root(-4,2),
        // falls through to the principal complex root.
        if (z.getImaginary() == 0 && n.getImaginary() == 0 && (r >= 0 || (k == Math.rint(k) && k % 2 != 0))) {
            return new Complex(Math.signum(r) * Math.pow(Math.abs(r), 1 / k));
        }
        return pow(z, Complex.ONE.divide(n));
    }

    private static Complex ln(Complex z) {
        // ln of 0 is reported as undefined instead of being passed to log.
        if (z.equals(Complex.ZERO)) {
            throw new CalcException("结果未定义");
        }
        return z.log();
    }

    /** Drops the rounding noise that sin, cos and tan leave at the zeros of their argument. */
    private static Complex trig(Complex value, Complex z) {
        // The threshold grows with |z|: sin(π) ≈ 1.2e-16 is below 1e-15·π and becomes 0.
        double noise = 1e-15 * z.abs();
        return new Complex(Math.abs(value.getReal()) < noise ? 0 : value.getReal(),
                Math.abs(value.getImaginary()) < noise ? 0 : value.getImaginary());
    }

    private static Complex fact(Complex z) {
        double n = z.getReal();
        if (z.getImaginary() == 0 && n >= 0 && n == Math.rint(n)) {
            // 171! exceeds the double range, so anything above 170 is infinity.
            return n > 170 ? INFINITY : new Complex(CombinatoricsUtils.factorialDouble((int) n));
        }
        // Non-integers go through gamma(z+1), so 0.5! = Γ(1.5) ≈ 0.886.
        return gamma(z.add(1));
    }

    private static Complex gamma(Complex z) {
        if (z.getImaginary() == 0) {
            // Real arguments use the library gamma directly.
            return new Complex(Gamma.gamma(z.getReal()));
        }
        if (z.getReal() < 0.5) {
            // The reflection Γ(z) = π / (sin(πz)·Γ(1−z)) maps the left half-plane to Re ≥ 0.5,
            // where the series is used.
            return new Complex(Math.PI).divide(z.multiply(Math.PI).sin().multiply(gamma(Complex.ONE.subtract(z))));
        }
        // With w = z−1 and t = w+7.5, the result is √(2π)·series(w)·t^(w+0.5)·e^(−t).
        z = z.subtract(1);
        Complex series = new Complex(LANCZOS[0]);
        for (int k = 1; k < LANCZOS.length; k++) {
            series = series.add(new Complex(LANCZOS[k]).divide(z.add(k)));
        }
        Complex t = z.add(7.5);
        return series.multiply(Math.sqrt(2 * Math.PI)).multiply(t.pow(z.add(0.5))).multiply(t.negate().exp());
    }

    /** Five-point central difference. */
    private Complex derivative(Node f, Complex a) {
        // The step grows with |a|: h = 0.001 near 0 and 1 at a = 1000. The sum is (f(a−2h) −
        // f(a+2h) + 8(f(a+h) − f(a−h))) / 12h.
        double h = 1e-3 * Math.max(1, a.abs());
        return f.eval(a.subtract(2 * h)).subtract(f.eval(a.add(2 * h)))
                .add(f.eval(a.add(h)).subtract(f.eval(a.subtract(h))).multiply(8)).divide(12 * h);
    }

    /** Extrapolates f(a + t), or f(±1/t) when a is infinite, to t = 0 (Neville's scheme). */
    private Complex limit(Node f, Complex a) {
        boolean infinite = a.isInfinite();
        double scale = infinite ? 1 : Math.max(1, a.abs());
        int count = 10;
        double[] t = new double[count];
        Complex[] p = new Complex[count];
        for (int k = 0; k < count; k++) {
            checkStopped();
            // Uses ten offsets, halving from scale/8. For infinite a, x = ±1/t runs 8, 16, 32 and
            // on, with its sign taken from a's real part.
            t[k] = Math.scalb(scale, -k - 3);
            p[k] = f.eval(infinite ? new Complex(Math.signum(a.getReal()) / t[k]) : a.add(t[k]));
            for (int j = k - 1; j >= 0; j--) {
                // Updates p in place, so p[0] always holds the value at t = 0 of the polynomial
                // through all samples so far.
                p[j] = p[j + 1].multiply(t[j]).subtract(p[j].multiply(t[k])).divide(t[j] - t[k]);
            }
        }
        return p[0];
    }

    /** Secant steps from a, in the complex plane. */
    private Complex zero(Node f, Complex a) {
        // The second start point lies 1e-4·max(1,|a|) beyond a.
        Complex x0 = a, x1 = a.add(1e-4 * Math.max(1, a.abs()));
        Complex f0 = f.eval(x0), f1 = f.eval(x1);
        // At most 200 steps. A NaN iterate ends the loop and leads to the not-found error.
        for (int k = 0; k < 200 && !x1.isNaN(); k++) {
            checkStopped();
            if (f1.equals(Complex.ZERO)) {
                return x1;
            }
            Complex x2 = x1.subtract(f1.multiply(x1.subtract(x0)).divide(f1.subtract(f0)));
            x0 = x1;
            f0 = f1;
            x1 = x2;
            f1 = f.eval(x1);
            // Stops once a step is within 1e-14 relative to the new point.
            if (x1.subtract(x0).abs() <= 1e-14 * Math.max(1, x1.abs())) {
                return x1;
            }
        }
        throw new CalcException("未找到零点");
    }

    /** Integrates along the segment from a to b, real and imaginary parts apart. */
    private Complex integral(final Node f, final Complex a, final Complex b) {
        // Maps s in [0,1] to a + s·(b−a) and multiplies by b−a, the derivative of that path. Each
        // part needs its own pass, so f is evaluated twice per node.
        final Complex span = b.subtract(a);
        double[] parts = new double[2];
        for (int k = 0; k < 2; k++) {
            final boolean real = k == 0;
            // Uses a 16-point Legendre-Gauss rule with 1e-13 relative and absolute accuracy and at
            // most 1,000,000 evaluations. Running out throws a library exception, which evaluate
            // turns into its generic message.
            parts[k] = new IterativeLegendreGaussIntegrator(16, 1e-13, 1e-13).integrate(1000000, s -> {
                checkStopped();
                Complex value = f.eval(a.add(span.multiply(s))).multiply(span);
                return real ? value.getReal() : value.getImaginary();
            }, 0, 1);
        }
        return new Complex(parts[0], parts[1]);
    }

    private static long toLong(Complex z) {
        double v = z.getReal();
        // Accepts only real whole numbers within long range.
        if (z.getImaginary() != 0 || v != Math.rint(v) || Math.abs(v) > Long.MAX_VALUE) {
            throw new CalcException("参数须为整数");
        }
        return (long) v;
    }

    private static int toInt(Complex z) {
        long v = toLong(z);
        // A round trip through int catches values beyond int range.
        if (v != (int) v) {
            throw new CalcException("参数超出范围");
        }
        return (int) v;
    }

    private static String format(Node root, Complex value) {
        // NaN anywhere in the result is reported as undefined.
        if (value.isNaN()) {
            throw new CalcException("结果未定义");
        }
        String form = root instanceof Shown ? ((Shown) root).form : "";
        if (form.equals("bool")) {
            return value.equals(Complex.ZERO) ? "false" : "true";
        }
        // The default display is 12 significant digits in base 10. prec changes the digits and
        // base changes the radix, never both.
        int digits = 12, radix = 10;
        if (!form.isEmpty()) {
            int setting = toInt(((Shown) root).setting.eval(null));
            if (form.equals("base") ? setting < 2 || setting > 36 : setting < 1) {
                throw new CalcException(form.equals("base") ? "进制须在2到36之间" : "精度须为正整数");
            }
            if (form.equals("base")) {
                radix = setting;
            } else {
                digits = setting;
            }
        }
        // Only a negative real infinity prints as -∞; any other infinite value prints as ∞.
        if (value.isInfinite()) {
            return value.getReal() < 0 && value.getImaginary() == 0 ? "-∞" : "∞";
        }
        double re = value.getReal(), im = value.getImaginary();
        // A part below 1e-12 of the other is dropped as noise, so 1+1e-15i shows 1.
        if (Math.abs(im) < 1e-12 * Math.abs(re)) {
            im = 0;
        }
        if (Math.abs(re) < 1e-12 * Math.abs(im)) {
            re = 0;
        }
        if (im == 0) {
            return real(re, digits, radix);
        }
        // A unit imaginary part prints as a bare i, as in 3-i.
        String imaginary = Math.abs(im) == 1 ? "i" : real(Math.abs(im), digits, radix) + "i";
        if (re == 0) {
            return (im < 0 ? "-" : "") + imaginary;
        }
        return real(re, digits, radix) + (im < 0 ? "-" : "+") + imaginary;
    }

    private static String real(double v, int digits, int radix) {
        // Other radices: the integer part goes through BigInteger, then up to digits fraction
        // digits follow. Each digit comes from multiplying the remainder by the radix and
        // truncating, so 2.5 in base 2 gives 10.1.
        if (radix != 10) {
            StringBuilder out = new StringBuilder(v < 0 ? "-" : "");
            v = Math.abs(v);
            out.append(new BigDecimal(v).toBigInteger().toString(radix));
            double fraction = v - Math.floor(v);
            if (fraction > 0) {
                out.append('.');
                for (int k = 0; k < digits && fraction > 0; k++) {
                    fraction *= radix;
                    out.append(Character.forDigit((int) fraction, radix));
                    fraction -= (int) fraction;
                }
            }
            return out.toString();
        }
        // Rounds the exact binary value to digits significant places, so 0.1 prints as 0.1.
        // Magnitudes below 1e-6 or from 1e12 up use E notation without the plus sign, as in
        // 1.5E12.
        BigDecimal d = new BigDecimal(v).round(new MathContext(digits)).stripTrailingZeros();
        double a = Math.abs(d.doubleValue());
        return a != 0 && (a < 1E-6 || a >= 1E12) ? d.toString().replace("+", "") : d.toPlainString();
    }
}
