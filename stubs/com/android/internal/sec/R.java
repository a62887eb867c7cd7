/*
 * Stand-in for the maker's additions to the framework's resource ids (com.android.internal.R), which
 * API 35's framework lacks. Styleables list the framework attributes in the order their callers read
 * them by index; the other ids name resources kept with the module's own resources (values/*_telephony.xml).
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

    public static final class string {
        public static final int hdmi_connect = com.privenex.polarisviewer5.R.string.hdmi_connect;
        public static final int hdmi_disconnect = com.privenex.polarisviewer5.R.string.hdmi_disconnect;
        public static final int hdmi_wfd_terminate = com.privenex.polarisviewer5.R.string.hdmi_wfd_terminate;
        public static final int hdmi_connect_indirectly = com.privenex.polarisviewer5.R.string.hdmi_connect_indirectly;
    }

    public static final class dimen {
        public static final int multiwindow_default_center_bar_inner_padding =
                com.privenex.polarisviewer5.R.dimen.multiwindow_default_center_bar_inner_padding;
    }

    public static final class array {
        public static final int config_multiWindowPortraitLayoutSupportAppList =
                com.privenex.polarisviewer5.R.array.config_multiWindowPortraitLayoutSupportAppList;
        public static final int config_multiWindowPortraitLayoutSupportExclusiveActivityList =
                com.privenex.polarisviewer5.R.array.config_multiWindowPortraitLayoutSupportExclusiveActivityList;
    }
}
