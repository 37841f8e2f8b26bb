/*
 * Shows the controller's validation warnings as a dash-prefixed list in a read-only, word-wrapped
 * text area inside a scroll pane. It observes the controller and rewrites the whole list on
 * PATIO_CHANGE, INIT or LOAD_STATE events.
 */
package GUI;

import Domain.Observer;
import Domain.PatioControleur;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ValidationMessagesPanel extends JPanel implements Observer {
    private final static float TEXT_SIZE = 16F;

    private final PatioControleur patioControleur;
    private final JTextArea validationLogs;

    public ValidationMessagesPanel(PatioControleur patioControleur){
        super();
        this.setBackground(ColorPalette.BACKGROUND);
        this.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS));

        this.patioControleur = patioControleur;

        validationLogs = new JTextArea();
        validationLogs.setWrapStyleWord(true);
        validationLogs.setEditable(false);
        validationLogs.setColumns(70);
        validationLogs.setRows(5);
        validationLogs.setLineWrap(true);
        validationLogs.setFont(validationLogs.getFont().deriveFont(TEXT_SIZE));
        validationLogs.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        validationLogs.setForeground(ColorPalette.TEXT);
        validationLogs.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS));

        // Default scroll bar policies show each bar only when needed, unlike the parts list, whose
        // vertical bar is always shown.
        JScrollPane sp = new JScrollPane(validationLogs);

        sp.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS));
        sp.setPreferredSize(new Dimension(590, 150));
        sp.scrollRectToVisible(new Rectangle(590, 140));

        this.add(sp);
        // No initial update is made here, so the area stays empty until the controller sends its
        // first matching event.
        patioControleur.attach(this);
    }

    /**
     * Fonction rafraichissant la liste des messages de validation
     */
    private void showMesages(List<String> warningMessages){
        // Cleared first so that each refresh replaces the old list; an empty warning list leaves
        // the area blank.
        validationLogs.setText("");

        warningMessages.forEach(message -> {
            validationLogs.append("- "+ message + "\n");
        });
    }

    @Override
    public void update(int patioPathEventType) {
        // Warnings come only from the validation DTO, so price changes are ignored.
        if(patioPathEventType == PatioControleur.PATIO_CHANGE || patioPathEventType == PatioControleur.INIT || patioPathEventType == PatioControleur.LOAD_STATE){
            showMesages(patioControleur.getPatioValidationDTO().getWarningMessages());
        }
    }
}
