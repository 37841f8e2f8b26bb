/*
 * Holds the Swing color scheme as static Color fields built from hex RGB values. The panels read
 * these fields for backgrounds, borders, text, the tab highlight and colors named after building
 * elements, so every panel shares one look.
 */
package GUI;

import java.awt.Color;

public class ColorPalette {
    public static Color BACKGROUND             = new Color(0x333333);
    public static Color TEXT_AREA_BACKGROUND   = new Color(0x4a4a4a);
    public static Color BORDERS                = new Color(0x000000);
    public static Color TEXT                   = new Color(0xE3E3E3);
    public static Color TAB_HIGHLIGHT          = new Color(0x394E93);
    public static Color POTEAUX                = new Color(0x21A1D1);
    public static Color POUTRES                = new Color(0xF6375E);
    public static Color SOLIVES                = new Color(0xE4E467);
    public static Color RECOUVREMENT           = new Color(0xF79749);
    public static Color EXTRA                  = new Color(0x76E27A);
}
