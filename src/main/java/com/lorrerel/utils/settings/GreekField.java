/*
 * Lists the rows of a symbol info panel: P/L and the option greeks. Each row ties a label string
 * to the view ids of its key and value fields. Companion.findByName maps an enum name back to a
 * field, or returns null when nothing matches.
 */
package com.lorrerel.utils.settings;

import com.lorrerel.tradethepool.R;

import kotlin.jvm.internal.Intrinsics;

public enum GreekField {
    /**
     * Arguments in order: label string, key view id, value view id.
     */
    P_L(R.string.wl_pl, R.id.id_symbol_info_pl_key, R.id.id_symbol_info_pl_value),
    DELTA(R.string.wl_delta, R.id.id_symbol_info_delta_key, R.id.id_symbol_info_delta_value),
    GAMMA(R.string.wl_gamma, R.id.id_symbol_info_gamma_key, R.id.id_symbol_info_gamma_value),
    VEGA(R.string.wl_vega, R.id.id_symbol_info_vega_key, R.id.id_symbol_info_vega_value),
    THETA(R.string.wl_theta, R.id.id_symbol_info_theta_key, R.id.id_symbol_info_theta_value),
    RHO(R.string.wl_rho, R.id.id_symbol_info_rho_key, R.id.id_symbol_info_rho_value);

    /**
     * strResId is a string resource. keyResId and valueResId are view ids for the row's label and
     * value views.
     */
    private final int strResId;
    private final int keyResId;
    private final int valueResId;

    GreekField(int strResId, int keyResId, int valueResId) {
        this.strResId = strResId;
        this.keyResId = keyResId;
        this.valueResId = valueResId;
    }

    public final int getKeyResId() {
        return keyResId;
    }

    public final int getStrResId() {
        return strResId;
    }

    public final int getValueResId() {
        return valueResId;
    }

    /**
     * Private constructor, so the lookup is reached only through Companion.
     */
    public static final class GreekLookup {
        private GreekLookup() {
        }

        /**
         * Unlike the other lookups here, this one has no fallback. Callers must handle null. A
         * null name throws at checkNotNullParameter.
         */
        public final GreekField findByName(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            GreekField greekField = null;
            // Exact, case-sensitive name match. Example: "DELTA" returns DELTA, while "delta" or
            // "P/L" returns null.
            for (GreekField field : GreekField.values()) {
                if (Intrinsics.areEqual(field.name(), name)) {
                    greekField = field;
                }
            }
            // Null when no constant's name equals the argument.
            return greekField;
        }
    }

    public static final GreekLookup Companion = new GreekLookup();
}
