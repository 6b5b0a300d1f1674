package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Выражение TryParseNumeric пытается преобразовать operand в число с фиксированной точностью и
 * имеет следующий синтаксис:
 * <pre>
 * TryParseNumeric(operand, precision)
 * </pre>
 *
 * <p>Операнд operand должен быть строкового типа и не может быть Nullable.</p>
 *
 * <p>Значение precision должно быть больше либо равно нулю. TryParseNumeric возвращает Nullable число с
 * фиксированной точностью, длина которого равна длине строкового операнда, а точность равна precision.</p>
 */
public final class TryParseNumericExpression extends Expression {
    private final Expression operand;
    private final int precision;

    /**
     * Operand must be a non-nullable expression of STRING type only; precision may be zero but not
     * negative.
     */
    TryParseNumericExpression(Expression operand, int precision) {
        checkNotNull(operand, "operand must not be null");
        checkArgument(!operand.isNullable(), "operand must not be nullable");
        checkArgument(operand.getTypes().hasOnlyTypes(DataTypeKind.STRING), "operand must be single STRING type");
        checkArgument(precision >= 0, "precision must be non-negative");

        this.operand = operand;
        this.precision = precision;

    }

    public Expression getOperand() {
        return operand;
    }

    public int getPrecision() {
        return precision;
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(
                DataType.numeric(operand.getTypes().getSingleType().getLength(), precision)
        );
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public String toString() {
        return "tryParseNumeric(" + getOperand() + ", " + precision + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TryParseNumericExpression)) return false;

        TryParseNumericExpression that = (TryParseNumericExpression) o;

        if (precision != that.precision) return false;
        return operand.equals(that.operand);
    }

    @Override
    public int hashCode() {
        int result = operand.hashCode();
        result = 31 * result + precision;
        return result;
    }
}
