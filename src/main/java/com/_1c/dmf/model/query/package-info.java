/**
 * Parameters in this package are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com._1c.dmf.model.query;

import javax.annotation.ParametersAreNonnullByDefault;
