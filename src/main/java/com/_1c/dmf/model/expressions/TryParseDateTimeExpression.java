package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Выражение TryParseDateTime пытается преобразовать operand в тип даты-времени и имеет следующий синтаксис:
 * <pre>
 * TryParseDateTime(operand)
 * </pre>
 *
 * <p>Операнд operand должен быть строкового типа и не может быть Nullable.</p>
 *
 * <p>Поскольку преобразование может завершиться неудачей, результатом выполнения этого оператора всегда является
 * Nullable DATETIME.</p>
 */
public final class TryParseDateTimeExpression extends UnaryExpression {
    /**
     * Operand must be a non-nullable STRING; false disallows nullable input.
     */
    TryParseDateTimeExpression(Expression operand) {
        super(operand, false, DataTypeKind.STRING);
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.dateTime());
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public String toString() {
        return "tryParseDateTime(" + getOperand() + ")";
    }
}
