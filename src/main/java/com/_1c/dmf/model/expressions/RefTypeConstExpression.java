package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Strings.isNullOrEmpty;

/**
 * Constant reference type value.
 * Returns reference type of entity identified by referenceName.
 * Reference name can be either root name (e.g. 'Справочник1') or full-form name (e.g. 'СправочникСсылка.Справочник1').
 * Reference type value can be cast to any reference expression.
 */
public final class RefTypeConstExpression extends ConstExpression {

    private final String referenceName;

    RefTypeConstExpression(String referenceName) {
        // An empty name is rejected because it could name no entity.
        checkArgument(!isNullOrEmpty(referenceName), "referenceName must not be null or empty");
        this.referenceName = referenceName;
    }

    @Override
    public DataTypeList getTypes() {
        // The type is a reference to any table, which lets the value be cast to any reference
        // expression as the class comment says.
        return DataTypeList.typeList(DataType.refAny());
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * Returns reference name, can be either root name (e.g. 'Справочник1') or full-form name (e.g. 'СправочникСсылка.Справочник1').
     */
    public String getReferenceName() {
        return referenceName;
    }

    @Override
    public String toString() {
        return "refTypeValue(" + referenceName + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RefTypeConstExpression)) return false;

        RefTypeConstExpression that = (RefTypeConstExpression) o;

        // Names are compared as plain strings, so a root name and a full-form name for the same
        // entity are not equal.
        return this.getReferenceName().equals(that.getReferenceName());
    }

    @Override
    public int hashCode() {
        return this.getReferenceName().hashCode();
    }
}
