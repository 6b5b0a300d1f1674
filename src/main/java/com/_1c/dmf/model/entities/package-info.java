/**
 * Marks method parameters in this package as non-null by default.
 */
@ParametersAreNonnullByDefault
package com._1c.dmf.model.entities;

import javax.annotation.ParametersAreNonnullByDefault;
