/*
 * Describes a call to a caller-supplied Java Function over argument expressions. The result type
 * and nullability are stated by the caller, not derived from the arguments. The constructor limits
 * the result kind, and each argument's single type kind, to a fixed set of scalar kinds, and
 * throws IllegalArgumentException for anything else. The node never invokes the function itself;
 * it only holds the function and the arguments and exposes them through getters.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.function.Function;

/**
 * <p/> внешняя функция
 */
public final class FunctionExpression extends Expression {

    /**
     * Only these five kinds are accepted, so REF and any other kind fail both the result check and
     * the argument check.
     */
    private static final ImmutableSet<DataTypeKind> SUPPORTED_TYPES = ImmutableSet.of(
            DataTypeKind.BOOLEAN, DataTypeKind.NUMERIC, DataTypeKind.DATETIME,
            DataTypeKind.STRING, DataTypeKind.BINARY
    );

    private final DataType resultType;
    private final boolean nullable;
    private final ImmutableList<Expression> arguments;
    private final Function<Object[], Object> function;

    FunctionExpression(DataType resultType, boolean nullable,
                       ImmutableList<Expression> arguments, Function<Object[], Object> function) {
        Preconditions.checkNotNull(resultType, "resultType must not be null");
        Preconditions.checkNotNull(arguments, "arguments must not be null");
        Preconditions.checkNotNull(function, "function must not be null");

        Preconditions.checkArgument(SUPPORTED_TYPES.contains(resultType.getKind()),
                "FunctionExpression does not support %s type", resultType.getKind());
        // This check must run before the next one, which calls getSingleType on each argument and
        // so relies on every list already holding exactly one type. An empty argument list passes
        // both checks.
        Preconditions.checkArgument(arguments.stream().allMatch(arg -> arg.getTypes().isSingleType()),
                "All arguments must be a single type");
        Preconditions.checkArgument(arguments.stream()
                        .allMatch(arg -> SUPPORTED_TYPES.contains(arg.getTypes().getSingleType().getKind())),
                "All arguments must be supported");

        this.resultType = resultType;
        this.nullable = nullable;
        this.arguments = arguments;
        this.function = function;
    }

    public ImmutableList<Expression> getArguments() {
        return arguments;
    }

    public Function<Object[], Object> getFunction() {
        return function;
    }

    /**
     * Builds a new one-element list on each call.
     */
    @Override
    public DataTypeList getTypes() {
        return DataTypeList.typeList(resultType);
    }

    @Override
    public boolean isNullable() {
        return nullable;
    }

    @Override
    public String toString() {
        return "function(" + resultType + ", " + (nullable ? "nullable()" : "notnull()") + ", "
                + function + (arguments.isEmpty() ? "" : ", " + Joiner.on(", ").join(arguments)) + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FunctionExpression)) return false;

        FunctionExpression that = (FunctionExpression) o;

        if (nullable != that.nullable) return false;
        if (!resultType.equals(that.resultType)) return false;
        if (!arguments.equals(that.arguments)) return false;
        // The function is compared with equals. Lambdas and method references do not override
        // equals, so two nodes built from separately created lambdas are unequal even when the
        // code and arguments are the same.
        return function.equals(that.function);
    }

    @Override
    public int hashCode() {
        int result = resultType.hashCode();
        result = 31 * result + (nullable ? 1 : 0);
        result = 31 * result + arguments.hashCode();
        result = 31 * result + function.hashCode();
        return result;
    }
}
