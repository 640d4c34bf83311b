/*
 * Puzzle operators with display symbols; apply uses int arithmetic, so division truncates (7 / 2
 * gives 3) and dividing by zero throws ArithmeticException.
 */
package com.caldanix.deskclock.mathpuzzle;

public enum Operator
{
	ADD("+"), SUBTRACT("\u2212"), MULTIPLY("\u00d7"), DIVISION("\u00f7");

	private String symbol;
	Operator(String symbol) { this.symbol = symbol; }
	public String toString() { return symbol; }
	public int apply(int left, int right) {
		switch (this) {
		case ADD: return left + right;
		case SUBTRACT: return left - right;
		case MULTIPLY: return left * right;
		case DIVISION: return left / right;
		}
		return 0;
	}
	
}
