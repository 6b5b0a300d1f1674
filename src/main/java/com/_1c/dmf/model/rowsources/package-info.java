/**
 * Marks method parameters in this package as non-null by default for tools that read the
 * annotation.
 */
@ParametersAreNonnullByDefault
package com._1c.dmf.model.rowsources;

import javax.annotation.ParametersAreNonnullByDefault;
