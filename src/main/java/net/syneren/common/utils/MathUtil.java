/*
 * Integer arithmetic helpers: a recursive-descent evaluator for expression strings whose double
 * result is truncated to int, and a count of how many times one number divides another.
 */
package net.syneren.common.utils;

public class MathUtil {

    /**
     * Expressions are terms joined by + and -, terms are factors joined by * and /, and factors
     * are signed numbers, parenthesised expressions or lowercase functions, optionally raised with
     * ^. "2+3*4" gives 14 and "7/2" gives 3 after truncation.
     */
    public static int eval(final String str) {
        return new Object() {
            int pos = -1, ch;

            void nextChar() {
                ch = (++pos < str.length()) ? str.charAt(pos) : -1;
            }

            boolean eat(int charToEat) {
                while (ch == ' ')
                    nextChar();
                if (ch == charToEat) {
                    nextChar();
                    return true;
                }
                return false;
            }

            int parse() {
                nextChar();
                double x = parseExpression();
                // Input left after a full expression, such as "2 3", raises a RuntimeException.
                if (pos < str.length())
                    throw new RuntimeException("Unexpected: " + (char) ch);
                return (int) x;
            }

            double parseExpression() {
                double x = parseTerm();
                for (;;) {
                    if (eat('+'))
                        x += parseTerm();
                    else if (eat('-'))
                        x -= parseTerm();
                    else
                        return x;
                }
            }

            double parseTerm() {
                double x = parseFactor();
                for (;;) {
                    if (eat('*'))
                        x *= parseFactor();
                    else if (eat('/'))
                        x /= parseFactor();
                    else
                        return x;
                }
            }

            double parseFactor() {
                if (eat('+'))
                    return parseFactor();
                // Unary minus wraps a whole factor including its power, so "-2^2" is -4.
                if (eat('-'))
                    return -parseFactor();

                double x;
                int startPos = this.pos;
                if (eat('(')) {
                    x = parseExpression();
                    eat(')');
                } else if ((ch >= '0' && ch <= '9') || ch == '.') {
                    while ((ch >= '0' && ch <= '9') || ch == '.')
                        nextChar();
                    x = Double.parseDouble(str.substring(startPos, this.pos));
                } else if (ch >= 'a' && ch <= 'z') {
                    while (ch >= 'a' && ch <= 'z')
                        nextChar();
                    String func = str.substring(startPos, this.pos);
                    x = parseFactor();
                    if (func.equals("sqrt"))
                        x = Math.sqrt(x);
                    else if (func.equals("sin"))
                        x = Math.sin(Math.toRadians(x));
                    else if (func.equals("cos"))
                        x = Math.cos(Math.toRadians(x));
                    else if (func.equals("tan"))
                        x = Math.tan(Math.toRadians(x));
                    else
                        throw new RuntimeException("Unknown function: " + func);
                } else {
                    throw new RuntimeException("Unexpected: " + (char) ch);
                }

                // Recursing into parseFactor makes ^ right-associative: "2^3^2" is 2^9 = 512.
                if (eat('^'))
                    x = Math.pow(x, parseFactor());

                return x;
            }
        }.parse();
    }

    /**
     * Counts exact divisions, e.g. numDiv(24, 2) is 3; an a of 0 gives 0, and b below 2 throws.
     */
    public static int numDiv(int a, int b) {
        if (b < 2) {
            throw new IllegalArgumentException();
        }
        int result = 0;
        while (a != 0 && a % b == 0) {
            a /= b;
            result++;
        }
        return result;
    }
}
