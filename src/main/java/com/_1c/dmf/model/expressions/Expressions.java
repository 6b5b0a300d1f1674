/*
 * Static factory for the expression tree. Each method builds one node, or combines several, and
 * returns it, so callers assemble expressions from nested calls instead of constructors, which are
 * package-private in the node classes shown here. Most methods forward their arguments to a new
 * node whose constructor runs the checks. cast, reduceToTypes and extendToTypes return the operand
 * itself when its types already fit. Other methods derive values from simpler nodes, such as
 * calendar truncation from date parts and arithmetic, or a boolean value from a conditional. No
 * state is shared, and each call allocates fresh nodes.
 */
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.entities.RefType;
import com._1c.dmf.model.rowsources.EntityReference;
import com._1c.dmf.model.rowsources.QueryRowSource;
import com._1c.dmf.model.rowsources.RowSourceWithColumns;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.temporal.ChronoField;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Expression factory
 */
public final class Expressions {

    /**
     * Private, so the class is used only through its static methods.
     */
    private Expressions() {

    }

    public static AdjustNumericExpression adjustNumeric(int length, int precision,
                                                        boolean positive, Expression numericExpression) {
        return new AdjustNumericExpression(length, precision, positive, numericExpression);
    }
    
    public static AdjustStringExpression adjustString(int length, boolean varying, Expression stringExpression) {
        return new AdjustStringExpression(length, varying, stringExpression);
    }

    public static NotExpression not(BooleanExpression expression) {
        return new NotExpression(expression);
    }

    public static AndExpression and(BooleanExpression left, BooleanExpression right) {
        return new AndExpression(left, right);
    }

    public static OrExpression or(BooleanExpression left, BooleanExpression right) {
        return new OrExpression(left, right);
    }

    public static BoolToNumericExpression boolToNumeric(Expression operand) {
        return new BoolToNumericExpression(operand);
    }

    public static BoolToStringExpression boolToString(Expression operand) {
        return new BoolToStringExpression(operand);
    }

    public static DateTimeToStringExpression dateTimeToString(Expression operand) {
        return new DateTimeToStringExpression(operand);
    }

    public static NumericToBoolExpression numericToBool(Expression operand) {
        return new NumericToBoolExpression(operand);
    }

    public static NumericToStringExpression numericToString(Expression operand) {
        return numericToString(false, operand);
    }

    public static NumericToStringExpression numericToStringWithIgnoreFormatOptions(Expression operand) {
        return numericToString(true, operand);
    }

    /**
     * numericToString passes false and numericToStringWithIgnoreFormatOptions passes true, and the
     * flag reaches the node unchanged.
     */
    public static NumericToStringExpression numericToString(boolean ignoreFormatOptions, Expression operand) {
        return new NumericToStringExpression(ignoreFormatOptions, operand);
    }

    public static TryParseBoolExpression tryParseBool(Expression operand) {
        return new TryParseBoolExpression(operand);
    }

    public static TryParseDateTimeExpression tryParseDateTime(Expression operand) {
        return new TryParseDateTimeExpression(operand);
    }

    public static TryParseNumericExpression tryParseNumeric(Expression operand, int precision) {
        return new TryParseNumericExpression(operand, precision);
    }

    /**
     * Returns the operand itself, not a wrapper, when its type list already equals the target.
     * Casting twice to the same types therefore adds at most one node, and only a differing list
     * produces a CastExpression.
     */
    public static Expression cast(Expression expression, DataTypeList types) {
        if (expression.getTypes().equals(types)) {
            return expression;
        }

        return new CastExpression(expression, types);
    }

    /**
     * The varargs are copied into an ImmutableSet, so a kind passed twice collapses to one entry
     * before delegating.
     */
    public static Expression reduceToType(Expression operand, DataTypeKind... typeKind) {
        return Expressions.reduceToTypes(operand, ImmutableSet.copyOf(typeKind));
    }

    /**
     * Skips the wrapper when the operand's types already contain only kinds from the set.
     * Otherwise the set is copied into an ImmutableSet, so the node keeps an immutable set of its
     * own.
     */
    public static Expression reduceToTypes(Expression expression, Set<DataTypeKind> types) {
        if (expression.getTypes().hasOnlyTypes(types)) {
            return expression;
        }

        return new ReduceToTypesExpression(expression, ImmutableSet.copyOf(types));
    }

    /**
     * Same short-circuit as cast: equal type lists return the operand. Otherwise the
     * ExtendToTypesExpression constructor requires the target to be assignable from the operand's
     * types and throws IllegalArgumentException if it is not.
     */
    public static Expression extendToTypes(Expression expression, DataTypeList types) {
        if (expression.getTypes().equals(types)) {
            return expression;
        }

        return new ExtendToTypesExpression(expression, types);
    }

    /**
     * Builds an equality against a boolean constant, so the result is a BooleanExpression that can
     * be combined with and, or and not. isFalse does the same with false.
     */
    public static BooleanExpression isTrue(Expression expression) {
        return eq(expression, boolValue(true));
    }

    public static BooleanExpression isFalse(Expression expression) {
        return eq(expression, boolValue(false));
    }

    /**
     * Goes the other way. It turns a BooleanExpression into a value expression by choosing between
     * the constants true and false, so a condition can be selected or compared like any other
     * value.
     */
    public static Expression toBool(BooleanExpression expression) {
        return if_(expression, then(boolValue(true)), else_(boolValue(false)));
    }

    public static RefIdToBinaryExpression refIdToBinary(Expression expression) {
        return new RefIdToBinaryExpression(expression);
    }

    public static CreateRefIdExpression createRefId(String refTableName) {
        return new CreateRefIdExpression(refTableName);
    }

    /**
     * The three checks run in order, and each relies on the one before: getSingleType is reached
     * only once the list is known to hold just REF, and then its ref type must be SELF. The result
     * widens to a single refOne type naming the same table, through extendToTypes, so it is also
     * subject to that method's assignability check.
     */
    public static Expression refSelfToRefOne(Expression refSelfExpression) {
        Preconditions.checkNotNull(refSelfExpression, "refSelfExpression must not be null");
        Preconditions.checkArgument(refSelfExpression.getTypes().hasOnlyTypes(DataTypeKind.REF),
                "refSelfExpression must have single REF type");
        Preconditions.checkArgument(refSelfExpression.getTypes().getSingleType().getRefType().equals(RefType.SELF),
                "refSelfExpression must have SELF REF type");

        return Expressions.extendToTypes(refSelfExpression,
                DataTypeList.typeList(DataType.refOne(refSelfExpression.getTypes().getSingleType().getRefTableName())));
    }

    /**
     * then and else_ return their argument unchanged; they only label the branches at call sites
     * such as toBool.
     */
    public static Expression then(Expression resultExpression) {
        return resultExpression;
    }

    public static Expression else_(Expression elseResultExpression) {
        return elseResultExpression;
    }

    public static ConditionalExpression if_(
            BooleanExpression condition, Expression thenExpression, Expression elseExpression) {
        return new ConditionalExpression(condition, thenExpression, elseExpression);
    }

    public static CoalesceExpression coalesce(Expression expression, Expression ifNull) {
        return new CoalesceExpression(expression, ifNull);
    }

    public static EqExpression eq(Expression left, Expression right) {
        return new EqExpression(left, right);
    }

    public static GtExpression gt(Expression left, Expression right) {
        return new GtExpression(left, right);
    }

    public static LtExpression lt(Expression left, Expression right) {
        return new LtExpression(left, right);
    }

    public static IsNullExpression isNull(Expression operand) {
        return new IsNullExpression(operand);
    }

    /**
     * Maps each entity to its name and deduplicates, so passing the same entity twice yields a
     * single table name in the node.
     */
    public static IsRefToExpression isRefTo(Expression reference, Entity... entities) {
        return isRefTo(reference, ImmutableSet.copyOf(Stream.of(entities).map(Entity::getName).iterator()));
    }

    public static IsRefToExpression isRefTo(Expression expression, String... refTables) {
        return new IsRefToExpression(expression, ImmutableSet.copyOf(refTables));
    }

    public static IsRefToExpression isRefTo(Expression expression, Collection<String> refTables) {
        return new IsRefToExpression(expression, ImmutableSet.copyOf(refTables));
    }

    /**
     * Copies the varargs into an ImmutableList that keeps order and duplicates. InExpression then
     * rejects an empty list.
     */
    public static InExpression in(Expression testExpression, Expression ... expressions) {
        return in(testExpression, ImmutableList.copyOf(expressions));
    }

    public static InExpression in(Expression testExpression, Collection<? extends Expression> expressions) {
        return new InExpression(testExpression, ImmutableList.copyOf(expressions));
    }

    public static HasTypeKindExpression hasTypeKind(Expression expression, DataTypeKind typeKind) {
        return new HasTypeKindExpression(expression, typeKind);
    }

    public static NullConstExpression nullValue(DataTypeList types) {
        return new NullConstExpression(types);
    }

    public static UndefinedConstExpression undefinedValue() {
        return new UndefinedConstExpression();
    }

    public static DataTypeKindConstExpression dataTypeKindValue(DataTypeKind dataTypeKind) {
        return new DataTypeKindConstExpression(dataTypeKind);
    }

    public static BoolConstExpression boolValue(boolean value) {
        return new BoolConstExpression(value);
    }

    public static NumericConstExpression numericValue(BigDecimal value) {
        return new NumericConstExpression(value);
    }

    /**
     * Wraps the int in an exact BigDecimal and builds a NumericConstExpression, unlike
     * integerValue, which builds an IntegerConstExpression node.
     */
    public static NumericConstExpression numericValue(int value) {
        return Expressions.numericValue(new BigDecimal(value));
    }

    public static IntegerConstExpression integerValue(int value) {
        return new IntegerConstExpression(value);
    }

    /**
     * zero and one build a fresh IntegerConstExpression on each call; the dateTime overloads use
     * them to fill omitted parts.
     */
    public static IntegerConstExpression zero() {
        return integerValue(0);
    }

    public static IntegerConstExpression one() {
        return integerValue(1);
    }

    public static DateTimeConstExpression dateTimeValue(LocalDateTime value) {
        return new DateTimeConstExpression(value);
    }

    public static DateTimeConstExpression zeroDate() {
        return dateTimeValue(LocalDateTime.of(1, 1, 1, 0, 0, 0));
    }

    public static StringConstExpression stringValue(String value) {
        return new StringConstExpression(value);
    }

    public static BinaryConstExpression binaryValue(byte[] value) {
        return new BinaryConstExpression(value);
    }

    public static RefConstExpression refValue(String refTable, UUID refId) {
        return new RefConstExpression(new RefConstExpression.RefValue(refTable, refId));
    }

    public static RefTypeConstExpression refTypeValue(String refTable) {
        return new RefTypeConstExpression(refTable);
    }

    /**
     * Same as refValue, except that the id is a fixed UUID built from two zero longs instead of
     * one supplied by the caller.
     */
    public static RefConstExpression nullRef(String refTable) {
        return new RefConstExpression(new RefConstExpression.RefValue(refTable, new UUID(0, 0)));
    }

    public static RefConstExpression refValue(RefConstExpression.RefValue refValue) {
        return new RefConstExpression(refValue);
    }

    /**
     * Chains down to the seven-argument form. This overload fills hours, minutes and seconds with
     * zero(), and the six-part overload fills milliseconds with zero(), so every
     * DateTimeExpression carries all seven parts.
     */
    public static DateTimeExpression dateTime(
            Expression yearExpression, Expression monthExpression, Expression dayExpression) {
        return dateTime(yearExpression, monthExpression, dayExpression, Expressions.zero(), Expressions.zero(), Expressions.zero());
    }

    public static DateTimeExpression dateTime(Expression yearExpression,
                                              Expression monthExpression,
                                              Expression dayExpression,
                                              Expression hoursExpression,
                                              Expression minutesExpression,
                                              Expression secondsExpression) {
        return dateTime(yearExpression, monthExpression, dayExpression,
                hoursExpression, minutesExpression, secondsExpression, Expressions.zero());
    }

    public static DateTimeExpression dateTime(Expression yearExpression,
                                              Expression monthExpression,
                                              Expression dayExpression,
                                              Expression hoursExpression,
                                              Expression minutesExpression,
                                              Expression secondsExpression,
                                              Expression millisecondsExpression) {
        return new DateTimeExpression(yearExpression,
                monthExpression, dayExpression,
                hoursExpression, minutesExpression, secondsExpression,
                millisecondsExpression);
    }

    public static DateExpression date(Expression dateTimeExpression) {
        return new DateExpression(dateTimeExpression);
    }

    /**
     * Keeps the time of day and moves it onto year 1, month 1, day 1. For example, 13:45:10.250 on
     * any date becomes 13:45:10.250 on that fixed day. The operand appears four times in the
     * resulting tree, once per extracted part.
     */
    public static Expression time(Expression dateTimeExpression) {
        return Expressions.dateTime(Expressions.one(), Expressions.one(), Expressions.one(),
                Expressions.dateTimePart(ChronoField.HOUR_OF_DAY, dateTimeExpression),
                Expressions.dateTimePart(ChronoField.MINUTE_OF_HOUR, dateTimeExpression),
                Expressions.dateTimePart(ChronoField.SECOND_OF_MINUTE, dateTimeExpression),
                Expressions.dateTimePart(ChronoField.MILLI_OF_SECOND, dateTimeExpression));
    }

    public static DateTimePartExpression year(Expression dateTimeExpression) {
        return dateTimePart(ChronoField.YEAR, dateTimeExpression);
    }

    public static DateTimePartExpression month(Expression dateTimeExpression) {
        return dateTimePart(ChronoField.MONTH_OF_YEAR, dateTimeExpression);
    }

    public static DateTimePartExpression day(Expression dateTimeExpression) {
        return dateTimePart(ChronoField.DAY_OF_MONTH, dateTimeExpression);
    }

    public static DateTimePartExpression hour(Expression dateTimeExpression) {
        return dateTimePart(ChronoField.HOUR_OF_DAY, dateTimeExpression);
    }

    public static DateTimePartExpression minute(Expression dateTimeExpression) {
        return dateTimePart(ChronoField.MINUTE_OF_HOUR, dateTimeExpression);
    }

    public static DateTimePartExpression second(Expression dateTimeExpression) {
        return dateTimePart(ChronoField.SECOND_OF_MINUTE, dateTimeExpression);
    }

    public static DateTimePartExpression millisecond(Expression dateTimeExpression) {
        return dateTimePart(ChronoField.MILLI_OF_SECOND, dateTimeExpression);
    }

    /**
     * The part comes first here but second in the DateTimePartExpression constructor, so the order
     * is swapped on the way through.
     */
    public static DateTimePartExpression dateTimePart(ChronoField part, Expression dateTimeExpression) {
        return new DateTimePartExpression(dateTimeExpression, part);
    }

    /**
     * The beginOf methods rebuild the date from selected parts, set the dropped calendar parts to
     * 1, and get zero time parts from the three-part dateTime overload.
     */
    public static Expression beginOfYear(Expression date) {
        return dateTime(year(date), one(), one());
    }

    /**
     * The first month of the quarter is month - ((month - 1) mod 3). For month 8, (8 - 1) mod 3 =
     * 1, giving 7. For month 1, 0 mod 3 = 0, giving 1. The day is 1 and the time parts are zero.
     */
    public static Expression beginOfQuarter(Expression date) {
        return dateTime(year(date), subtract(month(date),
                modulo(subtract(month(date), one()), integerValue(3))), one());
    }

    public static Expression beginOfMonth(Expression date) {
        return dateTime(year(date), month(date), one());
    }

    public static Expression beginOfDay(Expression date) {
        return dateTime(year(date), month(date), day(date));
    }

    public static ConcatExpression concat(Expression left, Expression right) {
        return new ConcatExpression(left, right);
    }

    public static SubstringExpression substring(int startPosition, int length, Expression expression) {
        return new SubstringExpression(startPosition, length, expression);
    }

    public static PadStartExpression padStart(Expression stringExpr, int length, char padChar) {
        return new PadStartExpression(stringExpr, length, padChar);
    }

    public static CreateUUIDExpression createUUID() {
        return new CreateUUIDExpression();
    }

    public static PlusExpression plus(Expression left, Expression right) {
        return new PlusExpression(left, right);
    }

    public static SubtractExpression subtract(Expression left, Expression right) {
        return new SubtractExpression(left, right);
    }

    public static MultiplyExpression multiply(Expression left, Expression right) {
        return new MultiplyExpression(left, right);
    }

    public static ModuloExpression modulo(Expression dividend, Expression divisor) {
        return new ModuloExpression(dividend, divisor);
    }

    public static DimensionsHashExpression.DimensionHashInfo dimHashInfo(
            Expression dimensionExpression, boolean skipIfNull) {
        return new DimensionsHashExpression.DimensionHashInfo(dimensionExpression, skipIfNull);
    }

    /**
     * Copies the list and keeps its order. Each entry pairs a dimension expression with the
     * skipIfNull flag built by dimHashInfo.
     */
    public static DimensionsHashExpression dimensionsHash(List<DimensionsHashExpression.DimensionHashInfo> dimensions) {
        return new DimensionsHashExpression(ImmutableList.copyOf(dimensions));
    }

    public static AttributeExpression attribute(EntityReference entityReference, Attribute attribute) {
        return new AttributeExpression(entityReference, attribute);
    }

    public static ParentRefExpression parentRef(EntityReference entityReference) {
        return new ParentRefExpression(entityReference);
    }

    public static InternalKeyExpression internalKey(EntityReference entityReference) {
        return new InternalKeyExpression(entityReference);
    }

    public static ColumnExpression column(RowSourceWithColumns rowSourceWithColumns, String columnName) {
        return new ColumnExpression(rowSourceWithColumns, columnName);
    }

    public static ScalarExpression scalar(QueryRowSource query) {
        return new ScalarExpression(query);
    }

    public static CountExpression count() {
        return new CountExpression();
    }

    public static RowVersionExpression rowVersion() {
        return new RowVersionExpression();
    }

    /**
     * The function object goes last in the constructor, after the copied arguments.
     * FunctionExpression then checks that the result type and each argument's single type are of a
     * supported kind.
     */
    public static FunctionExpression function(
            DataType resultType, boolean nullable, Function<Object[], Object> function, Expression ... arguments) {
        return new FunctionExpression(resultType, nullable, ImmutableList.copyOf(arguments), function);
    }

}
