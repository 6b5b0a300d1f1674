/**
 * Parameters in this package are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com._1c.dmf.model.expressions;

import javax.annotation.ParametersAreNonnullByDefault;
