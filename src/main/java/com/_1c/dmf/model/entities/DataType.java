package com._1c.dmf.model.entities;

import com._1c.dmf.model.ModelException;

import static com._1c.dmf.model.entities.IMessagesList.Messages;
import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static java.lang.String.format;

/**
 * Тип данных поля объекта
 */
public class DataType {
	private static final int DEFAULT_NUMERIC_PRECISION = 0;

	/**
	 * Длина числовых полей-автонумераторов и полей-целых
	 */
	private static final int NUMERIC_INT_LENGTH = 10;

	/**
	 * Точность числовых полей-автонумераторов и полей-целых
	 */
	private static final int NUMERIC_INT_PRECISION = DEFAULT_NUMERIC_PRECISION;

	private final DataTypeKind kind;
	private final int length;
	private final int precision;
	private final boolean varying;
	private final NumericIntType numericIntType;
	private final RefType refType;
	private final String refTableName;
	
	/**
	 * Неопределённый тип данных поля.
	 */
	public static DataType undefined() {
		return new DataType(DataTypeKind.UNDEFINED);
	}

	/**
	 * Логический тип данных поля
	 */
	public static DataType bool() {
		return new DataType(DataTypeKind.BOOLEAN);
	}

	/**
	 * Числовой тип данных поля
	 * @param length    Полная длина числа (длина целой части + длина дробной части)
	 * @param precision Длина дробной части числа
	 */
	public static DataType numeric(int length, int precision) {
		return new DataType(NumericIntType.DEFAULT, length, precision);
	}

	/**
	 * Числовое поле-целое число
	 * @param length    Полная длина числа (длина целой части + длина дробной части)
	 */
	public static DataType numeric(int length) {
		return numeric(length, DEFAULT_NUMERIC_PRECISION);
	}

	/**
	 * @return Числовое поле-целое число
	 */
	public static DataType numericInteger() {
		return new DataType(NumericIntType.INTEGER, NUMERIC_INT_LENGTH, NUMERIC_INT_PRECISION);
	}

	/**
	 * Числовое поле-автонумератор
	 */
	public static DataType numericIdentity() {
		return new DataType(NumericIntType.IDENTITY, NUMERIC_INT_LENGTH, NUMERIC_INT_PRECISION);
	}

	/**
	 * Поле с типом "ДатаВремя"
	 */
	public static DataType dateTime() {
		return new DataType(DataTypeKind.DATETIME);
	}
	
	/**
	 * Поле с типом "Строка"
	 * @param length  Длина поля
	 * @param varying Является ли переменной длины
	 */
	public static DataType string(int length, boolean varying) {
		return new DataType(DataTypeKind.STRING, length, varying);
	}

	/**
	 * Поле с типом "Строка"; при нулевой длине - переменной длины
	 */
	public static DataType string(int length) {
		// A zero length means a varying string of unbounded length, so string(0) is varying and
		// string(10) is fixed.
		return string(length, length == 0);
	}

	/**
	 * Поле с типом "Строка" переменной длины
	 */
	public static DataType string() {
		return string(0);
	}

	/**
	 * Поле с типом "Бинарный"
	 * @param length  Длина поля
	 * @param varying Является ли переменной длины
	 */
	public static DataType binary(int length, boolean varying) {
		return new DataType(DataTypeKind.BINARY, length, varying);
	}

	/**
	 * Поле с типом "Бинарный"; при нулевой длине - переменной длины
	 */
	public static DataType binary(int length) {
		return binary(length, length == 0);
	}

	/**
	 * Поле с типом "Бинарный" переменной длины
	 */
	public static DataType binary() {
		return binary(0);
	}

	/**
	 * Поле с типом "ВерсияДанных"
	 */
	public static DataType rowVersion() {
		return new DataType(DataTypeKind.ROWVERSION);
	}

	private static DataType ref(RefType type, String refTableName) {
		return new DataType(type, refTableName);
	}

	/**
	 * Поле с типом "Ссылка" на любой ссылочный объект
	 */
	public static DataType refAny() {
		// An ANY reference has no target table, so its table name is left empty.
		return ref(RefType.ANY, "");
	}

	/**
	 * Поле с типом "Ссылка" на текущий объект
	 */
	public static DataType refSelf(String refTableName) {
		return ref(RefType.SELF, refTableName);
	}

	/**
	 * Поле с типом "Ссылка" на объект
	 * @param refTableName  Имя таблицы, на запись которой осуществляется ссылка
	 */
	public static DataType refOne(String refTableName) {
		return ref(RefType.ONE, refTableName);
	}

	/**
	 * Поле с типом "Ссылка" на объект
	 */
	public static DataType refOne(Entity entity) {
		return ref(RefType.ONE, entity.getName());
	}

	/**
	 * Строит тип данных, покрывающий как first, так и second
	 */
	public static DataType coveringType(DataType first, DataType second) {
		checkNotNull(first, "first must not be null");
		checkNotNull(second, "second must not be null");
		checkArgument(
				first.getKind().equals(second.getKind()),
				"first (kind: %s) and second (kind: %s) must have same kind",
				first.getKind(), second.getKind());
		// If one type already covers the other it is returned as is, so no new instance is made.
		if (first.isAssignableFrom(second)) {
			return first;
		} else if (second.isAssignableFrom(first)) {
			return second;
		} else if (first.getKind().equals(DataTypeKind.NUMERIC)) {
			// Выясняем, является ли необходимое число знаков (до и после запятой)
			// больше чем максимальное имеющееся
			int maxPrecision = Math.max(first.getPrecision(), second.getPrecision());
			// Integer and fraction digits are widened separately, e.g. (5,2) and (4,3) give
			// max(3,1)+3 = 6, i.e. NUMERIC(6,3). The result always has the DEFAULT integer kind,
			// even when both inputs were INTEGER.
			int length = Math.max(
					first.getLength() - first.getPrecision(),
					second.getLength() - second.getPrecision()
			) + maxPrecision;
			return numeric(length, maxPrecision);
		} else if (first.getKind().equals(DataTypeKind.REF)) {
			// Two different REF types are covered only by a reference to any object.
			return refAny();
		} else {
			// Для типов данных, отличных от числовых и ссылочных,
			// перекрывающий тип не сможет быть как-либо более "широким",
			// чем они сами, следовательно, такой тип построить нельзя
			throw new ModelException(Messages.covering_type_cannot_be_created(first, second));
		}
	}

	/**
	 * Конструктор для типов данных без параметров
	 */
	private DataType(DataTypeKind kind) {
		// Kinds that need parameters are rejected here, so each of them can only be built through
		// its own constructor.
		checkNotNull(kind, "indexName must not be null");
		checkArgument(!DataTypeKind.NUMERIC.equals(kind), "Type with kind NUMERIC must have numericIntType, length and precision");
		checkArgument(!DataTypeKind.STRING.equals(kind), "Type with kind STRING must have length and varying");
		checkArgument(!DataTypeKind.BINARY.equals(kind), "Type with kind BINARY must have length and varying");
		checkArgument(!DataTypeKind.REF.equals(kind), "Type with kind REF must have reference type and reference table name");

		this.kind = kind;
		this.length = 0;
		this.precision = 0;
		this.varying = false;
		this.numericIntType = NumericIntType.DEFAULT;
		// Non-reference types still get SELF and an empty table name so that equals and hashCode
		// compare fixed values.
		this.refType = RefType.SELF;
		this.refTableName = "";
	}

	/**
	 * Конструктор для числового типа данных
	 */
	private DataType(NumericIntType numericIntType, int length, int precision) {
		checkNotNull(numericIntType, "numericIntType must not be null");
		checkArgument(length >= 0, "length must be non-negative");
		checkArgument(precision >= 0, "precision must be non-negative");
		// The fraction part cannot be longer than the whole number, e.g. (5,2) is accepted and
		// (2,5) is rejected.
		checkArgument(length >= precision, "length (value - %s) must greater than or equal precision (value - %s)", length, precision);

		this.kind = DataTypeKind.NUMERIC;
		this.length = length;
		this.precision = precision;
		this.numericIntType = numericIntType;
		this.varying = false;
		this.refType = RefType.SELF;
		this.refTableName = "";
	}

	/**
	 * Конструктор для строкового/бинарного типа данных
	 */
	private DataType(DataTypeKind kind, int length, boolean varying) {
		checkNotNull(kind, "kind must not be null");
		checkArgument(
				DataTypeKind.STRING.equals(kind) || DataTypeKind.BINARY.equals(kind),
				"Type with king %s must not have length and varying",
				kind);
		checkArgument(length >= 0, "length must be non-negative");

		this.kind = kind;
		this.length = length;
		this.varying = varying;
		this.precision = 0;
		this.numericIntType = NumericIntType.DEFAULT;
		this.refType = RefType.SELF;
		this.refTableName = "";
	}

	/**
	 * Конструктор для ссылочного типа данных
	 */
	private DataType(RefType refType, String refTableName) {
		checkNotNull(refType, "refType must not be null");
		checkNotNull(refTableName, "refTableName must not be null");

		this.kind = DataTypeKind.REF;
		this.refType = refType;
		this.refTableName = refTableName;
		this.length = 0;
		this.precision = 0;
		this.varying = false;
		this.numericIntType = NumericIntType.DEFAULT;
	}

	/**
	 * @return Вид типа данных поля
	 */
	public DataTypeKind getKind() {
		return kind;
	}

	/**
	 * @return Длина поля
	 */
	public Integer getLength() {
		return length;
	}

	/**
	 * @return Длина дробной части числового поля
	 */
	public Integer getPrecision() {
		return precision;
	}

	/**
	 * @return Свойство строкового/бинарного поля:
	 * является ли поле переменной длины
	 */
	public boolean isVarying() {
		return varying;
	}

	/**
	 * @return Настройка целочисленной сущности числового поля
	 */
	public NumericIntType getNumericIntType() {
		return numericIntType;
	}

	/**
	 * @return Является ли числовое поле с целочисленной сущностью (автонумератор, обычное целое)
	 */
	public boolean isInteger() {
		checkState(kind.equals(DataTypeKind.NUMERIC), "Data type %s is not numeric type", this);
		return !numericIntType.equals(NumericIntType.DEFAULT);
	}

	/**
	 * @return Настройка ссылочной сущности ссылочного поля
	 */
	public RefType getRefType() {
		return refType;
	}

	/**
	 * @return Имя таблицы, на запись которой осуществляется ссылка (используется при refType == ONE)
	 */
	public String getRefTableName() {
		return refTableName;
	}
	
	private String typeSpecification() {
		String spec  = "";
		switch (kind) {
		case BINARY:
			// A zero length prints no size, so a varying string of unbounded length shows as
			// "STRING VARYING".
			if (length > 0)
				spec = format("(%d)", length);
			if (varying)
				spec = spec + " VARYING";
			break;
		case STRING:
			if (length > 0)
				spec = format("(%d)", length);
			if (varying)
				spec = spec + " VARYING";
			break;
		case NUMERIC:
			// A zero precision prints only the length, e.g. NUMERIC(10) rather than NUMERIC(10,0).
			spec = precision > 0
					? format("(%d,%d)", length, precision)
					: format("(%d)", length);
			switch (numericIntType) {
			case INTEGER:
				spec = spec + " INT";
				break;
			case IDENTITY:
				// IDENTITY has no break and falls into default, which does nothing.
				spec = spec + " INT IDENTITY";
			default: break;
			}
			break;
		case REF:
			switch (refType) {
			case ANY: spec = " ANY"; break;
			case ONE: spec = format("(%s)", refTableName); break;
			case SELF: spec = " SELF"; break;
			default:
				break;
			}
		// REF has no break and falls into default, which only breaks, so the result is the same.
		default:
			break;
		}
		return spec;
	}
	
	/**
	 * @param another Поле другого типа
	 * @return Можно ли привести значения поля другого типа к текущему
	 */
	public boolean isAssignableFrom(DataType another) {
		if (!kind.equals(another.getKind()))
			return false;
		switch (kind) {
		case BINARY:
		case STRING:
			// Строка/бинарные данные постоянной длины не могут быть "больше" переменной длины
			return length == 0 || another.length != 0 && length >= another.length;
		case BOOLEAN:
		case DATETIME:
		case ROWVERSION:
		case UNDEFINED:
			return true;
		case NUMERIC:
			// The integer kind must match exactly, and both the integer and fraction digits must
			// be at least as wide, e.g. (7,3) accepts (5,2) but (5,2) does not accept (4,3).
			return numericIntType.equals(another.numericIntType)
					&& length - precision >= another.length - another.precision
					&& precision >= another.precision;
		case REF:
			switch (refType) {
			case ANY:
				// Любой тип актуальных значений входит в "любой тип"
				return true;
			case ONE:
				// Any SELF reference is accepted, whatever its table name; a ONE reference must
				// name the same table.
				return another.refType.equals(RefType.SELF)
						|| another.refType.equals(RefType.ONE)
						&& another.refTableName.equals(refTableName);
			case SELF:
				return another.refType.equals(RefType.SELF);
			default:
				return false;
			}
		default:
			return false;
		}
	}
	
	@Override
	public String toString() {
		return kind.name() + typeSpecification();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DataType)) return false;

		DataType dataType = (DataType) o;

		if (length != dataType.length) return false;
		if (precision != dataType.precision) return false;
		if (varying != dataType.varying) return false;
		if (kind != dataType.kind) return false;
		if (numericIntType != dataType.numericIntType) return false;
		if (refType != dataType.refType) return false;
		return refTableName != null ? refTableName.equals(dataType.refTableName) : dataType.refTableName == null;
	}

	@Override
	public int hashCode() {
		int result = kind.hashCode();
		result = 31 * result + length;
		result = 31 * result + precision;
		result = 31 * result + (varying ? 1 : 0);
		result = 31 * result + (numericIntType != null ? numericIntType.hashCode() : 0);
		result = 31 * result + (refType != null ? refType.hashCode() : 0);
		result = 31 * result + (refTableName != null ? refTableName.hashCode() : 0);
		return result;
	}


}
