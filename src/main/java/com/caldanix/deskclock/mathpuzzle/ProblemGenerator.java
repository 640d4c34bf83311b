package com.caldanix.deskclock.mathpuzzle;

import java.util.Random;

public class ProblemGenerator {

	private final Random	random		= new Random();

	private final Operator[]		operators	= { //
														Operator.ADD, //
														Operator.SUBTRACT, //
														Operator.MULTIPLY, //
														Operator.DIVISION };

	public Problem generateWithOperands(int level, int left, int right) {
		// The bound of length - 1 leaves out the last entry, so only ADD, SUBTRACT or MULTIPLY is
		// picked here.
		Operator op = operators[random.nextInt(operators.length - 1)];
		// The operand range depends on difficulty: 8 by default, 12 for level 1 and 15 for level
		// 2.
		int range = 8;
		switch (level) {
		case 1:
			range = 12;
			break;
		case 2:
			range = 15;
			break;
		}
		// A value of -1 means the operand is generated. For SUBTRACT a given right value is
		// added, so the left value is at least the right value.
		int leftVal = left == -1 ? random.nextInt(range)
				+ (op == Operator.SUBTRACT && right != -1 ? right : 0) : left;

		// For a generated right operand under SUBTRACT, the range is capped by the left value so
		// the difference stays non-negative.
		int maxRange = (right == -1 && op == Operator.SUBTRACT) ? leftVal : range;

		// A range of zero or less cannot be passed to nextInt, so the right operand falls back to
		// 0.
		int rightVal = maxRange > 0 ? (right == -1 ? random.nextInt(maxRange)
				: right) : 0;

		return new Problem(leftVal, rightVal, op.apply(leftVal, rightVal), op);
	}

	/**
	 * The level is clamped to 0..2. The operand range is 10, 15 or 20 for those levels.
	 */
	public Problem generateProblem(int level) {
		if (level < 0) {
			level = 0;
		}
		int range = 10;
		if (level > 2) {
			level = 2;
		}
		switch (level) {
		case 1:
			range = 15;
			break;
		case 2:
			range = 20;
			break;

		}

		int left = random.nextInt(range);
		int right = random.nextInt(range);
		Operator op = operators[random.nextInt(operators.length)];
		Problem newProblem;
		// Division is built backwards from a product, so the result is always a whole number. For
		// example, left 4 and right 6 give 24 ÷ 4 = 6.
		if (op == Operator.DIVISION) {
			int product = left * right;
			// A zero divisor, or a dividend over 100, falls back to a non-division problem.
			if (left == 0 || product > 100) {
				newProblem = makeProblem(left, right);
			} else {
				newProblem = new Problem(product, left, right, op);
			}
		} else {
			newProblem = makeProblem(left, right);
		}
		return newProblem;
	}

	private Problem makeProblem(int left, int right) {
		Operator op = operators[random.nextInt(operators.length - 1)];
		Problem newProblem;
		switch (op) {
		case ADD:
		case MULTIPLY:
			// When both operands are above 10, addition replaces multiplication to keep the result
			// small.
			if (left > 10 && right > 10) {
				op = Operator.ADD;
			}
			newProblem = new Problem(left, right, op.apply(left,
					right), op);
			break;
		default:
			// The larger operand goes first, so subtraction never goes below zero.
			newProblem = left > right ? new Problem(left, right, op
					.apply(left, right), op) : new Problem(right,
					left, op.apply(right, left), op);

		}
		return newProblem;
	}
}
