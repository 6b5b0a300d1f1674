/*
 * Static helpers that build Query objects in a readable call chain, such as
 * select(columns(column("a", e)), from(ref), where(cond)). Every select overload funnels into the
 * five-argument form. An omitted where or having becomes null, and an omitted groupBy becomes an
 * empty list.
 */
package com._1c.dmf.model.query;

import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.rowsources.EntityReference;
import com._1c.dmf.model.rowsources.RowSource;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Фабрика для удобного создания запросов.
 */
public final class Queries {

    /**
     * Not instantiable; the class only holds static helpers.
     */
    private Queries() {
    }

    public static Query select(List<Query.QueryColumn> columns, RowSource from, List<Expression> groupBy,
                               @Nullable BooleanExpression having) {
        // Passes null as where, so this form is for grouped queries without a row filter.
        return select(columns, from, null, groupBy, having);
    }

    public static Query select(List<Query.QueryColumn> columns, RowSource from, List<Expression> groupBy) {
        // Goes through the overload above with a null having, then to the five-argument form with
        // a null where.
        return select(columns, from, groupBy, null);
    }

    public static Query select(List<Query.QueryColumn> columns, RowSource from, @Nullable BooleanExpression where) {
        return select(columns, from, where, ImmutableList.of());
    }

    public static Query select(List<Query.QueryColumn> columns, RowSource from) {
        return select(columns, from, null, ImmutableList.of(), null);
    }

    public static Query select(List<Query.QueryColumn> columns,
                               RowSource from,
                               @Nullable BooleanExpression where,
                               List<Expression> groupBy) {
        return select(columns, from, where, groupBy, null);
    }

    public static Query select(List<Query.QueryColumn> columns,
                               RowSource from,
                               @Nullable BooleanExpression where,
                               List<Expression> groupBy,
                               @Nullable BooleanExpression having) {
        // Copies columns and groupBy into immutable lists, which fail on a null element; the Query
        // constructor then rejects an empty column list.
        return new Query(ImmutableList.copyOf(columns), from, where, ImmutableList.copyOf(groupBy), having);
    }

    /**
     * Name and expression must be non-null; the QueryColumn constructor checks both.
     */
    public static Query.QueryColumn column(String name, Expression expression) {
        return new Query.QueryColumn(name, expression);
    }

    public static List<Query.QueryColumn> columns(Query.QueryColumn... columns) {
        return ImmutableList.copyOf(columns);
    }

    /**
     * from, where and having return their argument unchanged; they only label that part of the
     * call.
     */
    public static EntityReference from(EntityReference entityReference) {
        return entityReference;
    }

    public static BooleanExpression where(BooleanExpression booleanExpression) {
        return booleanExpression;
    }

    /**
     * Both groupBy forms return immutable copies, so later changes to a passed array or list don't
     * reach the query.
     */
    public static List<Expression> groupBy(Expression... groupBy) {
        return ImmutableList.copyOf(groupBy);
    }

    public static List<Expression> groupBy(List<? extends Expression> groupBy) {
        return ImmutableList.copyOf(groupBy);
    }

    public static BooleanExpression having(BooleanExpression booleanExpression) {
        return booleanExpression;
    }

}
