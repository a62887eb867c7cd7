/*
 * Stand-in for the maker's additions to the framework's resource ids (com.android.internal.R), which
 * API 35's framework lacks. Styleables list the framework attributes in the order their callers read
 * them by index.
 */
package com.android.internal.sec;

public final class R {
    public static final class styleable {
        public static final int[] SpellExtraAttr = {
            android.R.attr.label, android.R.attr.name, android.R.attr.value };
        public static final int[] Ingredient = {
            android.R.attr.label, android.R.attr.name, android.R.attr.labelFor,
            android.R.attr.defaultValue, android.R.attr.inputType };
        public static final int[] Spell = {
            android.R.attr.label, android.R.attr.icon, android.R.attr.name, android.R.attr.hint };
        public static final int[] SpellSet = {
            android.R.attr.label, android.R.attr.name, android.R.attr.hint };
        public static final int[] SpellScroll = {
            android.R.attr.label, android.R.attr.icon, android.R.attr.name, android.R.attr.priority,
            android.R.attr.targetPackage, android.R.attr.hint };
    }
}
