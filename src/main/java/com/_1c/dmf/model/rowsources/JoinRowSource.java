/*
 * Row source joining a left and a right row source under a boolean condition, with either an inner
 * or a left join kind. It only holds the four non-null parts. Equality and hashing compare all
 * four. RowSources builds it through innerJoin, leftJoin or join.
 */
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.expressions.BooleanExpression;
import com.google.common.base.Preconditions;

public class JoinRowSource extends RowSource {

	private final JoinType joinType;
	private final RowSource left;
	private final RowSource right;
	private final BooleanExpression condition;

	JoinRowSource(JoinType joinType, RowSource left, RowSource right, BooleanExpression condition) {
		Preconditions.checkNotNull(joinType, "joinType must not be null");
		Preconditions.checkNotNull(left, "left must not be null");
		Preconditions.checkNotNull(right, "right must not be null");
		Preconditions.checkNotNull(condition, "condition must not be null");

		this.joinType = joinType;
		this.left = left;
		this.right = right;
		this.condition = condition;
	}

	public JoinType getJoinType() {
		return joinType;
	}

	public RowSource getLeft() {
		return left;
	}

	public RowSource getRight() {
		return right;
	}

	public BooleanExpression getCondition() {
		return condition;
	}

	@Override
	public String toString() {
		// Prints as join(kind, left, right, on(condition)), mirroring the RowSources builder
		// calls.
		return "join(" + joinType + ", " + left + ", " + right + ", on(" + condition + "))";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof JoinRowSource)) {
			return false;
		}

		JoinRowSource that = (JoinRowSource) o;

		// Enum constants are singletons, so a reference comparison is enough here.
		if (getJoinType() != that.getJoinType()) {
			return false;
		}
		if (!getLeft().equals(that.getLeft())) {
			return false;
		}
		if (!getRight().equals(that.getRight())) {
			return false;
		}
		return getCondition().equals(that.getCondition());
	}

	@Override
	public int hashCode() {
		int result = getJoinType().hashCode();
		result = 31 * result + getLeft().hashCode();
		result = 31 * result + getRight().hashCode();
		result = 31 * result + getCondition().hashCode();
		return result;
	}

	/**
	 * Only two join kinds exist; innerJoin and leftJoin in RowSources each fix one of them.
	 */
	public enum JoinType {

		INNER, LEFT
	}
}
