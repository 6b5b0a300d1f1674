/*
 * Refers to a named column of a row source. Type list and nullability are looked up from the row
 * source by that name on each call rather than stored. The constructor rejects a name absent from
 * the row source's columns. Equality needs the same row source and the same column name.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.rowsources.RowSourceWithColumns;
import com.google.common.base.Preconditions;

/**
 * Column expression.
 */
public final class ColumnExpression extends Expression {
    /**
     * The row source, that contains the column.
     */
    private final RowSourceWithColumns rowSource;
    /**
     * Column name.
     */
    private final String columnName;

    ColumnExpression(RowSourceWithColumns rowSource, String columnName) {
        Preconditions.checkNotNull(rowSource, "rowSource must not be null");
        Preconditions.checkNotNull(columnName, "columnName must not be null");

        // Membership is tested against getColumns at construction only; later lookups assume the
        // name stays valid.
        Preconditions.checkArgument(rowSource.getColumns().contains(columnName), "rowSource must contain column with name %s", columnName);

        this.rowSource = rowSource;
        this.columnName = columnName;
    }

    public RowSourceWithColumns getRowSource() {
        return rowSource;
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public DataTypeList getTypes() {
        // Asked of the row source on every call, so the result follows whatever the row source
        // reports for this column.
        return rowSource.getColumnTypes(columnName);
    }

    @Override
    public boolean isNullable() {
        return rowSource.isNullable(columnName);
    }

    @Override
    public String toString() {
        // Prints the row source through toStringForReference rather than its full toString.
        return "column(" +
                rowSource.toStringForReference() + ", " +
                columnName +
                ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ColumnExpression)) return false;

        ColumnExpression that = (ColumnExpression) o;

        if (!rowSource.equals(that.rowSource)) return false;
        return columnName.equals(that.columnName);

    }

    @Override
    public int hashCode() {
        int result = rowSource.hashCode();
        result = 31 * result + columnName.hashCode();
        return result;
    }
}
