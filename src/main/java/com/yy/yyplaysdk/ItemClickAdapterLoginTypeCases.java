/*
 * A switch table built once at class load. The array is sized to the LoginType constants present
 * at runtime and filled in guarded steps, so ItemClickAdapter switches on fixed case numbers
 * rather than on ordinals.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.module.account.LoginType;

class ItemClickAdapterLoginTypeCases {
    /**
     * Maps LoginType ordinals to case numbers 1 to 3. Any other constant keeps 0 and matches no
     * case.
     */
    static final int[] caseOf = new int[LoginType.values().length];

    static {
        try {
            // Each entry is guarded, so a constant absent at runtime leaves its slot at 0 instead
            // of failing class initialisation.
            caseOf[LoginType.LoginType_Account.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseOf[LoginType.LoginType_Phone.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseOf[LoginType.LoginType_Guest.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
