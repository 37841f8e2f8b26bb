/*
 * Builds the patio settings sidebar as a tabbed pane of four sub-panels that all share one
 * PatioControleur; the Magic panel also receives this pane and the WYSIWYG panel.
 */
package GUI.SettingsPanel;

import Domain.PatioControleur;

import GUI.ColorPalette;

import java.awt.Dimension;

import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class PatioSettingsPanel extends JTabbedPane {

    /**
     * Package-visible tab titles; the order the tabs are added below gives them indices 0 to 3.
     */
    final static String WYSIWYG_PANEL = "WYSIWYG";
    final static String MAGIC_PANEL = "Magic";
    final static String DISPLAY_OPTIONS_PANEL = "Display Options";
    final static String CASH_PANEL = "Prix";

    public PatioSettingsPanel(PatioControleur patioControleur) {
        // Configuration de base de l'onglet
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setPreferredSize(new Dimension(265, 720));
        setBackground(ColorPalette.BACKGROUND);
        setForeground(ColorPalette.TEXT);
        // This replaces the empty border set above, so only the one-pixel line border applies.
        setBorder(new LineBorder(ColorPalette.BORDERS, 1));

        // Création des sous-onglets
        WhatYouSeeIsWhatYouGetPanel whatYouSeeIsWhatYouGetPanel = new WhatYouSeeIsWhatYouGetPanel(patioControleur);
        // Must come after the WYSIWYG panel is created, since it takes that instance.
        MagicModePanel magicModePanel = new MagicModePanel(this, whatYouSeeIsWhatYouGetPanel, patioControleur);
        DisplayOptionsPanel displayOptionsPanel = new DisplayOptionsPanel(patioControleur);
        CashPanel cashPanel = new CashPanel(patioControleur);

        // Ajout des sous-onglets à l'onglet principal
        addTab(WYSIWYG_PANEL, whatYouSeeIsWhatYouGetPanel);
        addTab(MAGIC_PANEL, magicModePanel);
        addTab(DISPLAY_OPTIONS_PANEL, displayOptionsPanel);
        addTab(CASH_PANEL, cashPanel);
    }
}
