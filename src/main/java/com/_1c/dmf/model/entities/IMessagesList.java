/*
 * Declares the localized texts used in model exceptions and lookup errors. Each @DefaultString
 * holds the default wording, with {0} and {1} placeholders matching the method arguments by
 * position. Messages is the shared instance produced by LocalizableFactory, and the model classes
 * import it statically.
 */
package com._1c.dmf.model.entities;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;

import java.util.UUID;

@Localizable
interface IMessagesList {
	IMessagesList Messages = LocalizableFactory.create(IMessagesList.class);

	@DefaultString("Unknown compatibility mode for value {0}")
	String unknown_value(int value);

	@DefaultString("Covering type cannot be created for types {0} and {1}")
	String covering_type_cannot_be_created(DataType type1, DataType type2);

	/**
	 * Raised by EntitiesModel when builders remain but none can be built; the argument joins their
	 * names with ", ".
	 */
	@DefaultString("Entities model contains cycled entities: {0}")
	String entities_model_contains_cycles(String cycledEntities);

	@DefaultString("Entity \"{0}\" must contain only one attribute with REF SELF type")
	String entity_must_contain_only_one_ref_self_attribute(String entityName);

	@DefaultString("Parent for entity \"{0}\" must be defined")
	String parent_must_be_defined(String entityName);

	@DefaultString("Entity \"{0}\" is invalid parent for entity \"{1}\"")
	String invalid_parent(Entity parentEntity, String entityName);

	@DefaultString("Entity \"{0}\" has not separator with id {1}")
	String entity_has_no_separator_with_id(String entityName, UUID sepId);

	@DefaultString("Entity \"{0}\" does not contain attribute with name \"{1}\"")
	String entity_does_not_contain_attribute(Entity entity, String attrName);

	/**
	 * Raised when an entity has external-zone separator values but no locality id.
	 */
	@DefaultString("Entity \"{0}\" in ext zone must have local schema id")
	String entity_must_have_locality_id(String entityName);
}
