/*
 * Holds a lookup table that turns UdbLoginType constants into the small case numbers that
 * SmsCountdown.onLoginResult switches on; the table is filled once, when the class is first used.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.loginregister.UdbLoginType;

class SmsCountdownLoginTypeCases {
    /**
     * Maps UdbLoginType ordinals to case numbers 1 to 4. Any other constant keeps 0 and matches no
     * case.
     */
    static final int[] caseOf = new int[UdbLoginType.values().length];

    static {
        try {
            // Each entry is guarded, so a missing constant leaves its slot at 0 instead of failing
            // initialisation.
            caseOf[UdbLoginType.YY_ACK_TYPE_PIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseOf[UdbLoginType.YY_ACK_TYPE_SMS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseOf[UdbLoginType.YY_ACK_TYPE_HW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Cases 3 and 4 are set here, but onLoginResult has no branch for them, so they behave
            // like 0.
            caseOf[UdbLoginType.YY_ACK_TYPE_MOB.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
