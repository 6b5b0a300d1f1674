/**
 * Treats every parameter in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com._1c.dmf.model;

import javax.annotation.ParametersAreNonnullByDefault;
