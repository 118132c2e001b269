/*
 * Subclass of AppContextHolder that adds nothing of its own.
 */
package com.yy.yyplaysdk;

public class EmptySdkContext extends AppContextHolder {

}
