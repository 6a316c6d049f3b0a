/*
 * Maps each calculator function name to a help line that gives its call form and a one-line
 * description. The map is built once, when the class loads, from a single table of rows. describe
 * returns the whole row for an exact name, or null for a name that is not in the table.
 */
package com.dalvovex.tux.caljsq.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The call form and a one-line description of each function of the calculator.
 */
public final class FunctionInfo {
    private static final Map<String, String> descriptions = new HashMap<>();

    static {
        String[] rows = {
                "sqrt(z)：z的平方根",
                "cbrt(z)：z的立方根",
                "root(z, n)：z的n次方根",
                "rand()：随机复数，实部和虚部都在[0, 1)之间",
                "randInt(a, b)：[a, b]之间的随机整数",
                "abs(z)：z的绝对值（模）",
                "lg(z)：以10为底的对数",
                "ln(z)：以e为底的自然对数",
                "log(a, b)：以a为底b的对数",
                "min(a, b, …)：各参数中的最小值",
                "max(a, b, …)：各参数中的最大值",
                "fact(n)：n的阶乘，非整数时为Γ(n+1)",
                "sin(z)：正弦，z为弧度",
                "cos(z)：余弦，z为弧度",
                "tan(z)：正切，z为弧度",
                "asin(z)：反正弦，结果为弧度",
                "acos(z)：反余弦，结果为弧度",
                "atan(z)：反正切，结果为弧度",
                "re(z)：z的实部",
                "im(z)：z的虚部",
                "arg(z)：z的辐角",
                "norm(z)：z的模长",
                "reg(z)：把z存入寄存器reg，结果为z",
                "conj(z)：z的共轭复数",
                "diff(f, a)：函数f(x)在x=a处的导数",
                "sum(f, a, b)：x从a到b时f(x)的累加和",
                "lim(f, a)：x趋于a时f(x)的极限，a可为∞",
                "eval(f, a)：f(x)在x=a时的值",
                "fzero(f, a)：f(x)在a附近的零点",
                "integ(f, a, b)：f(x)从a到b的定积分",
                "exp(z)：e的z次方",
                "gcd(a, b)：a和b的最大公约数",
                "lcm(a, b)：a和b的最小公倍数",
                "perm(n, k)：从n个中取k个的排列数",
                "comb(n, k)：从n个中取k个的组合数",
                "gamma(z)：伽玛函数Γ(z)",
                "round(z)：四舍五入到整数",
                "floor(z)：向下取整",
                "ceil(z)：向上取整",
                "sign(x)：x的正负号",
                "remn(a, b)：a除以b的余数",
                "prime(n)：第n个质数",
                "isPrime(n)：n是否为质数，结果为true或false",
                "prec(z, n)：以n位有效数字显示z",
                "base(z, n)：以n进制（2到36）显示z"};
        // The key is the text before the first '(', so the row "sqrt(z)：…" is stored under "sqrt";
        // each row must therefore contain a '('. A later row with the same name would replace the
        // earlier one.
        for (String row : rows) {
            descriptions.put(row.substring(0, row.indexOf('(')), row);
        }
    }

    private FunctionInfo() {
    }

    /**
     * The match is exact and case-sensitive: "isPrime" finds its row, but "isprime" returns null.
     */
    public static String describe(String name) {
        return descriptions.get(name);
    }
}
