/*
 * Wraps a row source that yields exactly one column so it can be used as a value inside another
 * expression. The constructor rejects a null source with NullPointerException and any other column
 * count with IllegalArgumentException. After that, the type list, equality and hash all come from
 * the wrapped source alone.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.rowsources.RowSourceWithColumns;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.collect.Iterables.getOnlyElement;

/**
 * <p>Вспомогательный класс для запросов с подзапросами в выражениях. Подзапросы, возвращающие один столбец,
 * должны быть обернуты в класс-обертку ScalarExpression.</p>
 */
public final class ScalarExpression extends Expression {
    private final RowSourceWithColumns rowSource;

    ScalarExpression(RowSourceWithColumns rowSource) {
        checkNotNull(rowSource, "rowSource must not be null");
        // getTypes relies on this check, because getOnlyElement would fail at read time if the
        // column list held zero or several entries.
        checkArgument(rowSource.getColumns().size() == 1, "rowSource must have exactly one column");
        this.rowSource = rowSource;
    }

    public RowSourceWithColumns getRowSource() {
        return rowSource;
    }

    @Override
    public DataTypeList getTypes() {
        return rowSource.getColumnTypes(getOnlyElement(rowSource.getColumns()));
    }

    @Override
    public boolean isNullable() {
        // Reported nullable regardless of the source column, so constructors that reject nullable
        // operands, such as SubstringExpression or a UnaryExpression built with allowNullable
        // false, reject a scalar wrapper.
        return true;
    }

    @Override
    public String toString() {
        return "scalar(" + rowSource + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScalarExpression)) return false;

        ScalarExpression that = (ScalarExpression) o;

        // Only the wrapped source takes part, matching hashCode below.
        return rowSource.equals(that.rowSource);
    }

    @Override
    public int hashCode() {
        return rowSource.hashCode();
    }
}
