package com._1c.dmf.model.entities;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Set;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static com.google.common.collect.Iterables.concat;
import static java.util.stream.Collectors.toList;

/**
 * Набор возможных типов данных поля объекта, не более одного для каждого вида
 */
public class DataTypeList extends AbstractCollection<DataType> {
	public static DataTypeList typeList(DataType... types) {
		// The varargs array is first copied into a list so that both overloads share one path.
		return typeList(Lists.newArrayList(types));
	}

	public static DataTypeList typeList(Iterable<DataType> types) {
		// uniqueIndex throws if two types share a kind, which keeps at most one type per kind. The
		// sorted map keeps the kinds in enum order, so iteration and toString follow that order.
		return new DataTypeList(
				ImmutableSortedMap.copyOf(Maps.uniqueIndex(types, DataType::getKind)));
	}

	@SuppressWarnings("squid:S2184")
	public static DataTypeList union(DataTypeList first, DataTypeList second) {
		// Kinds found on only one side are taken as they are, while kinds on both sides with
		// different types are merged through DataType.coveringType, which may throw
		// ModelException.
		MapDifference<DataTypeKind, DataType> difference = Maps.difference(first.types, second.types);
		return typeList(concat(
				difference.entriesInCommon().values(),
				difference.entriesOnlyOnLeft().values(),
				difference.entriesOnlyOnRight().values(),
				difference.entriesDiffering().values().stream()
						.map(input -> DataType.coveringType(input.leftValue(), input.rightValue()))
						.collect(toList())
		));
	}

	private final ImmutableSortedMap<DataTypeKind, DataType> types;

	private DataTypeList(ImmutableSortedMap<DataTypeKind, DataType> types) {
		checkNotNull(types, "types must not be null");
		// An empty list is rejected, so typeList with no types fails here, and getSingleType can
		// rely on there being at least one element.
		checkArgument(!types.isEmpty(), "types must not be empty");

		this.types = types;
	}

	/**
	 * @param kind Вид типа
	 * @return Содержит ли набор тип данных указанного вида
	 */
	public boolean hasType(DataTypeKind kind) {
		return types.containsKey(kind);
	}

	/**
	 * @param kinds Виды типов, которые должны быть единственными
	 * @return Содержит ли этот набор типов и только их
	 */
	public boolean hasOnlyTypes(DataTypeKind... kinds) {
		return hasOnlyTypes(ImmutableSet.copyOf(kinds));
	}

	/**
	 * @param kinds Виды типов, которые должны быть единственными
	 * @return Содержит ли этот набор типов и только их
	 */
	public boolean hasOnlyTypes(Set<DataTypeKind> kinds) {
		// This asks for an exact match of the kind sets, not for a subset.
		return kinds.equals(types.keySet());
	}

	/**
	 * @return Является ли этот набор типов единственным конкретным типом данных
	 */
	public boolean isSingleType() {
		return types.size() == 1;
	}

	/**
	 * @return Единственный возможный тип поля
	 */
	public DataType getSingleType() {
		checkState(isSingleType(), "Data type list %s is not single type", this);
		return Iterables.getOnlyElement(types.values());
	}

	/**
	 * @param kind Вид извлекаемого типа
	 * @return Тип указанного вида
	 */
	public DataType getType(DataTypeKind kind) {
		checkArgument(types.containsKey(kind), "This type list does not contain kind %s", kind);
		return types.get(kind);
	}

	/**
	 * @param types Набор типов
	 * @return Может ли этим набором типов быть представлен каждый из типов указанного набора
	 */
	public boolean isAssignableFrom(DataTypeList types) {
		// Every type in the argument needs a type of the same kind here that accepts it; an
		// argument kind absent here makes the result false.
		return types.stream().allMatch(t -> this.hasType(t.getKind()) && getType(t.getKind()).isAssignableFrom(t));
	}

	@Override
	public Iterator<DataType> iterator() {
		return types.values().iterator();
	}

	@Override
	public int size() {
		return types.size();
	}

	/**
	 * @return Множество видов типов, входящих в этот набор
	 */
	public ImmutableSet<DataTypeKind> getTypeKindSet() {
		return types.keySet();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DataTypeList)) {
			return false;
		}

		DataTypeList that = (DataTypeList) o;

		return types.equals(that.types);
	}

	@Override
	public int hashCode() {
		return types != null ? types.hashCode() : 0;
	}

	@Override
	public String toString() {
		// A single type is printed without parentheses, e.g. "BOOLEAN", while several types print
		// as "(BOOLEAN, STRING VARYING)".
		return types.size() == 1
				? Iterables.getOnlyElement(types.values()).toString()
				: "(" + Joiner.on(", ").join(types.values()) + ")";
	}
}
