package com._1c.dmf.model.entities;

import com._1c.dmf.model.ModelException;

import static com._1c.dmf.model.entities.IMessagesList.Messages;
import static com.google.common.base.Preconditions.checkState;

/**
 * Версия целевой платформы "1С:Предприятие"
 */
public enum CompatibilityMode {
	/**
	 * Не используемое значение режима совместимости.
	 * Такой режим совместимости применяется к старым версиям конфигурации.
	 */
	NOT_USED_OLD(0),

	/**
	 * 8.1
	 */
	VERSION_8_1 (1),

	/**
	 * 8.2.13
	 */
	VERSION_8_2_13(2),

	/**
	 * 8.2.16
	 */
	VERSION_8_2_16(80216),

	/**
	 * 8.3.1
	 */
	VERSION_8_3_1(80301),

	/**
	 * 8.3.2
	 */
	VERSION_8_3_2(80302),

	/**
	 * 8.3.3
	 */
	VERSION_8_3_3(80303),

	/**
	 * 8.3.4
	 */
	VERSION_8_3_4(80304),

	/**
	 * 8.3.5
	 */
	VERSION_8_3_5(80305),

	/**
	 * 8.3.6
	 */
	VERSION_8_3_6(80306),

	/**
	 * 8.3.7
	 */
	VERSION_8_3_7(80307),

	/**
	 * 8.3.8
	 */
	VERSION_8_3_8(80308),

	/**
	 * 8.3.9
	 */
	VERSION_8_3_9(80309),

	/**
	 * 8.3.10
	 */
	VERSION_8_3_10(80310),

	/**
	 * 8.3.11
	 */
	VERSION_8_3_11(80311),

	/**
	 * 8.3.12
	 */
	VERSION_8_3_12(80312),

	/**
	 * 8.3.13
	 */
	VERSION_8_3_13(80313),

	/**
	 * 8.3.14
	 */
	VERSION_8_3_14(80314),

	/**
	 * 8.3.15
	 */
	VERSION_8_3_15(80315),

	/**
	 * 8.3.16
	 */
	VERSION_8_3_16(80316),

	/**
	 * 8.3.17
	 */
	VERSION_8_3_17(80317),

	/**
	 * 8.3.18
	 */
	VERSION_8_3_18(80318),

	/**
	 * 8.3.19
	 */
	VERSION_8_3_19(80319);

	private int value;
	
	CompatibilityMode(int value) {
		this.value = value;
	}
	
	/**
	 * Проверка совместимости режима совместимости конфигурации с текущим
	 * @param mode  Проверяемый режим совместимости
	 */
	public boolean checkCompatibility(CompatibilityMode mode) {
		checkState(!mode.equals(NOT_USED_OLD), "Compatibility mode %s must not be used", mode);
		// The comparison relies on the numbers growing with the version, e.g. VERSION_8_3_1
		// (80301) is compatible with VERSION_8_3_5 (80305) but not the other way round.
		return value <= mode.value;
	}
	
	/**
	 * Поиск режима совместимости по его значению
	 * @param value Значение режима совместимости
	 * @return Режим совместимости
	 */
	public static CompatibilityMode fromValue(int value) {
		// This is a linear scan over all constants; a value with no matching constant throws
		// ModelException.
		for (CompatibilityMode mode : CompatibilityMode.values()) {
			if (mode.value == value)
				return mode;
		}
		throw new ModelException(Messages.unknown_value(value));
	}
}
