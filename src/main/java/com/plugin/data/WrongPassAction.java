/*
 * Holds three string constants, explode, lock and none, on a class whose only instance is its
 * private singleton.
 */
package com.plugin.data;

public final class WrongPassAction {

   public static final WrongPassAction INSTANCE = new WrongPassAction();
   public static final String EXPLODE = "explode";
   public static final String LOCK = "lock";
   public static final String NONE = "none";

   private WrongPassAction() {}
}
