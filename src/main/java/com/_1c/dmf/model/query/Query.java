/*
 * Immutable model of a select statement: a non-empty column list, a row source, optional where and
 * having conditions, and a possibly empty groupBy list. Queries.select builds instances by copying
 * the lists into ImmutableList, which is the type the constructor requires. Getters hand out the
 * stored lists directly. Equality, hash and toString treat a null where or having as absent.
 */
package com._1c.dmf.model.query;

import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.rowsources.RowSource;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Запрос.
 */
@SuppressWarnings("WeakerAccess")
public final class Query {
    /**
     * Таблица значений, возникающая в результате выполнения запроса, включает столбцы, перечисленные после SELECT;
     * они составляют список выбора запроса.
     */
    private final ImmutableList<QueryColumn> columns;

    /**
     * Определяет таблицы из которых осуществляется выборка.
     */
    private final RowSource from;

    /**
     * Условие, применяемое к каждой строке, возвращенной запросом, для ограничения числа возвращаемых строк.
     */
    private final BooleanExpression where;

    /**
     * Выражения, по значениям которых строки объединяются в группы.
     */
    private final ImmutableList<Expression> groupBy;

    /**
     * Условие, применяемое к группам, полученным в результате группировки.
     */
    private final BooleanExpression having;

    /**
     * Package-private, so callers outside this package go through Queries. Where and having are
     * stored as given, with no check that they relate to the columns or to groupBy.
     */
    Query(ImmutableList<QueryColumn> columns,
          RowSource from,
          @Nullable BooleanExpression where,
          ImmutableList<Expression> groupBy,
          @Nullable BooleanExpression having) {
        checkNotNull(columns, "columns must not be null");
        checkNotNull(from, "from must not be null");
        checkNotNull(groupBy, "groupBy must not be null");

        // An empty column list throws IllegalArgumentException; the null checks above throw
        // NullPointerException first.
        checkArgument(!columns.isEmpty(), "columns must not be empty");

        this.columns = columns;
        this.from = from;
        this.where = where;
        this.groupBy = groupBy;
        this.having = having;
    }

    public ImmutableList<QueryColumn> getColumns() {
        return columns;
    }

    public RowSource getFrom() {
        return from;
    }

    @Nullable
    public BooleanExpression getWhere() {
        return where;
    }

    public ImmutableList<Expression> getGroupBy() {
        return groupBy;
    }

    @Nullable
    public BooleanExpression getHaving() {
        return having;
    }

    @Override
    public String toString() {
        // Optional parts are skipped. A query with one column and no filter or grouping prints as
        // select(column(a, x), from(T)), where x and T are the nested toString outputs.
        return "select(" +
                Joiner.on(", ").join(columns) +
                ", from(" + from + ")" +
                (where != null
                    ? ", where(" + where + ")"
                    : ""
                ) +
                (!groupBy.isEmpty()
                        ? ", groupBy(" + Joiner.on(", ").join(groupBy) + ")"
                        : ""
                ) +
                (having != null
                        ? ", having(" + having + ")"
                        : ""
                ) +
                ")";
    }

    /**
     * Задаёт алиасы(псевдонимы) с именами столбцов(полей) в результирующей таблице.
     */
    public static class QueryColumn {
        private final String name;
        private final Expression expression;

        /**
         * Neither the name's content nor duplicate names across columns are checked.
         */
        QueryColumn(String name, Expression expression) {
            checkNotNull(name, "name must not be null");
            checkNotNull(expression, "expression must not be null");

            this.name = name;
            this.expression = expression;
        }

        public String getName() {
            return name;
        }

        public Expression getExpression() {
            return expression;
        }

        @Override
        public String toString() {
            return "column(" + name + ", " + expression + ")";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof accepts subclasses; both name and expression must match.
            if (!(o instanceof QueryColumn)) return false;

            QueryColumn that = (QueryColumn) o;

            if (!name.equals(that.name)) return false;
            return expression.equals(that.expression);
        }

        @Override
        public int hashCode() {
            // Combines name and expression with the 31 multiplier, in the same order that equals
            // compares them.
            int result = name.hashCode();
            result = 31 * result + expression.hashCode();
            return result;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Query)) return false;

        Query query = (Query) o;

        if (!columns.equals(query.columns)) return false;
        if (!from.equals(query.from)) return false;
        // A null where or having on both sides counts as equal; a null on only one side does not.
        if (where != null ? !where.equals(query.where) : query.where != null) return false;
        if (!groupBy.equals(query.groupBy)) return false;
        return having != null ? having.equals(query.having) : query.having == null;
    }

    @Override
    public int hashCode() {
        int result = columns.hashCode();
        result = 31 * result + from.hashCode();
        // Null parts add 0, so the hash stays consistent with the null-aware equals.
        result = 31 * result + (where != null ? where.hashCode() : 0);
        result = 31 * result + groupBy.hashCode();
        result = 31 * result + (having != null ? having.hashCode() : 0);
        return result;
    }
}
