package com._1c.dmf.model.expressions;

import com._1c.dmf.common.evaluation.Evaluable;
import com._1c.dmf.model.entities.DataTypeList;

/**
 * Базовый класс выражений
 */
public abstract class Expression extends Evaluable {

    /**
     * Создает класс выражений
     */
    protected Expression() {
    }

    /**
     * Возвращает типы с учетом вложенных выражений
     *
     * @return типы
     */
    public abstract DataTypeList getTypes();

    /**
     * Возвращает признак того, что выражение может быть {@code null}
     *
     * @return {@code true} - если выражение может быть {@code null}. {@code false} - если выражение не может быть
     * {@code null}.
     */
    public abstract boolean isNullable();
}
