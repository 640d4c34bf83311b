/*
 * Holds one puzzle's operands, operator and expected result; toString shows only the question with
 * no spaces, so 12, 5 and ADD give "12+5".
 */
package com.caldanix.deskclock.mathpuzzle;

public class Problem
{
	public Problem(int left, int right, int result, Operator operator) {
		this.left = left;
		this.right = right;
		this.result = result;
		this.operator = operator;
	}
	public int left, right, result;
	public Operator operator;
	
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(left).append(operator.toString()).append(right);
		return builder.toString();
	}
}
