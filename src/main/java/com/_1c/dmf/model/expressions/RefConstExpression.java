/*
 * Constant reference to one row of one entity table, held as a RefValue that pairs the table name
 * with a row UUID. The type is a single reference to that table and is never nullable, while the
 * text form, equality and hash all go through the RefValue.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

import java.util.UUID;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Strings.isNullOrEmpty;

/**
 * Constant value of a reference.
 */
public final class RefConstExpression extends ConstExpression {

    private final RefValue refValue;

    RefConstExpression(RefValue refValue) {
        checkNotNull(refValue, "refValue must not be null");
        this.refValue = refValue;
    }

    @Override
    public DataTypeList getTypes() {
        // The table name from the value picks the reference type, so constants pointing to
        // different tables get different types.
        return DataTypeList.typeList(DataType.refOne(refValue.getRefTable()));
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * Returns the reference value.
     */
    public RefValue getRefValue() {
        return refValue;
    }

    @Override
    public String toString() {
        // Shows the table name and the UUID's standard string form, separated by a comma.
        return "refValue(" + refValue.getRefTable() + ", " + refValue.getRefId() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RefConstExpression)) return false;

        RefConstExpression that = (RefConstExpression) o;

        return this.getRefValue().equals(that.getRefValue());
    }

    @Override
    public int hashCode() {
        return this.getRefValue().hashCode();
    }

    /**
     * Reference value.
     */
    public static class RefValue {

        /**
         * Both fields are set once in the constructor, and a RefValue equals another only when
         * both the table name and the id match.
         */
        private final String refTable;
        private final UUID refId;

        /**
         * Creates reference value
         * @param refTable name of entity table
         * @param refId reference id (row identifier in entity table)
         */
        public RefValue(String refTable, UUID refId) {
            // An empty table name is rejected as well as a null one, with an
            // IllegalArgumentException, while a null id throws a NullPointerException from
            // checkNotNull.
            checkArgument(!isNullOrEmpty(refTable), "refTable must not be null or empty");
            checkNotNull(refId, "refId must not be null");
            this.refTable = refTable;
            this.refId = refId;
        }

        /**
         * Returns the name of entity table
         */
        public String getRefTable() {
            return refTable;
        }

        /**
         * Returns reference id (row identifier in entity table)
         */
        public UUID getRefId() {
            return refId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RefValue)) return false;

            RefValue refValue = (RefValue) o;

            if (!refTable.equals(refValue.refTable)) return false;
            return refId.equals(refValue.refId);
        }

        @Override
        public int hashCode() {
            // Combines as 31 × table hash + id hash, matching the two fields that equals compares.
            int result = refTable.hashCode();
            result = 31 * result + refId.hashCode();
            return result;
        }
    }

}
