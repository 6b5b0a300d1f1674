package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Выражение TryParseBool пытается преобразовать operand в логический (boolean) тип и имеет следующий синтаксис:
 * <pre>
 * TryParseBool(operand)
 * </pre>
 *
 * <p>Операнд operand должен быть строкового типа и не может быть Nullable.</p>
 *
 * <p>Поскольку преобразование может завершиться неудачей, результатом выполнения этого оператора всегда является
 * Nullable логического типа.</p>
 */
public final class TryParseBoolExpression extends UnaryExpression {
    /**
     * Operand must be a non-nullable STRING; false disallows nullable input.
     */
    TryParseBoolExpression(Expression operand) {
        super(operand, false, DataTypeKind.STRING);
    }

    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(DataType.bool());
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public String toString() {
        return "tryParseBool(" + getOperand() + ")";
    }
}
