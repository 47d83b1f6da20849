/*
 * Does double subtraction, multiplication and division through BigDecimal, so results avoid binary
 * floating-point error; the alias methods delegate to sub or div.
 */
package com.evbenia.layout.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** 精确的 double 四则运算 */
public class ArithmeticUtil {

	public static double sub(double a, double b) {
		// BigDecimal.valueOf goes through Double.toString, so 0.3 - 0.1 gives exactly 0.2 instead
		// of 0.19999999999999998.
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
	}

	public static double subtract(double a, double b) {
		return sub(a, b);
	}

	/** 抵扣：a 减去 b */
	public static double deduct(double a, double b) {
		return sub(a, b);
	}

	public static double multiply(double a, double b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
	}

	public static double div(double a, double b) {
		// Keeps 10 decimal places, rounding half up, so 1 / 3 gives 0.3333333333; a zero divisor
		// throws ArithmeticException.
		return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
	}

	public static double divide(double a, double b) {
		return div(a, b);
	}
}
