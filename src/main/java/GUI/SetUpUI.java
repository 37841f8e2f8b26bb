/*
 * Builds the main window content as a BorderLayout panel. The toolbar goes on top, the patio
 * settings on the east and the patio drawing in the center. At the bottom sit the validation
 * messages beside the parts list. Each panel gets the same controller, and the toolbar also gets
 * the undo/redo handler.
 */
package GUI;

import Domain.Drawing.PaintPatio;
import Domain.PatioControleur;
import Domain.UndoRedoHandler;

import GUI.SettingsPanel.PatioSettingsPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class SetUpUI {

    /**
     * Called once per window; each call builds fresh panels that each attach themselves to the
     * controller as observers.
     */
    public static JPanel generateMainPanel(PatioControleur patioControleur, UndoRedoHandler undoRedoHandler){
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.setMinimumSize(new Dimension(1200, 850));
        mainPanel.setPreferredSize(new Dimension(1200, 850));

        ToolsPanel toolsPanel = new ToolsPanel(patioControleur, undoRedoHandler);
        mainPanel.add(toolsPanel, BorderLayout.NORTH);

        PatioSettingsPanel patioSettingsPanel = new PatioSettingsPanel(patioControleur);
        mainPanel.add(patioSettingsPanel, BorderLayout.EAST);

        ValidationMessagesPanel validationMessagesPanel = new ValidationMessagesPanel(patioControleur);
        // The validation panel and the parts panel get the same preferred size, so the bottom row
        // is split into two equal halves.
        validationMessagesPanel.setPreferredSize(new Dimension(600, 160));

        ListePiecesPanel listePiecesPanel = new ListePiecesPanel(patioControleur);
        listePiecesPanel.setPreferredSize(new Dimension(600, 160));

        JPanel splitPanel = new JPanel(new GridBagLayout());
        splitPanel.setBackground(ColorPalette.BACKGROUND);

        // With default GridBagConstraints, each added component takes the next column of a single
        // centered row, so adding the validation panel first puts it on the left.
        splitPanel.add(validationMessagesPanel);

        splitPanel.add(listePiecesPanel);
        mainPanel.add(splitPanel, BorderLayout.SOUTH);

        PaintPatio paintPatio = new PaintPatio(patioControleur);
        mainPanel.add(paintPatio,BorderLayout.CENTER);

        return mainPanel;
    }
}
