/*
 * Pairs each alert kind with a display label and a color string; getColor reads the color of the
 * constant it is given, so a null argument throws NullPointerException.
 */
package com.apps.power.clean.security.master;

public final class AlertTypes {
    public enum AlertType {

        AD_CHANCE_WARNING("GoldenEye ad chance warning", "0xffff0000"),;

        public String label;
        String color;

        AlertType(String label, String color) {
            this.label = label;
            this.color = color;
        }

        public static String getColor(AlertType alertType) {
            String color = alertType.color;
            return color;
        }
    }
}
