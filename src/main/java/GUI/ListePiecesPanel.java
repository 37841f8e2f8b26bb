package GUI;

import Domain.ListePieces;
import Domain.Observer;
import Domain.PatioControleur;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.time.Instant;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the sorted parts list and the total price. It redraws on patio, init, load-state and price
 * events.
 */
public class ListePiecesPanel extends JPanel implements Observer {
    private final static float TEXT_SIZE = 16F;
    private final PatioControleur patioControleur;
    private final JTextArea listePieces;
    private Instant olderInstant; // set when this panel is built; not read by this class.
    private ListePieces listePiece;

    public ListePiecesPanel(PatioControleur patioControleur) {
        super();
        this.setBackground(ColorPalette.BACKGROUND);
        this.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS));
        this.listePiece = new ListePieces(patioControleur);
        this.patioControleur = patioControleur;

        listePieces = new JTextArea();
        listePieces.setEditable(false);
        listePieces.setMaximumSize(new Dimension(600, 170));
        listePieces.setColumns(70);
        listePieces.setRows(5);
        listePieces.setLineWrap(true);
        listePieces.setFont(listePieces.getFont().deriveFont(TEXT_SIZE));
        listePieces.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        listePieces.setForeground(ColorPalette.TEXT);
        listePieces.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS));


        JScrollPane sp = new JScrollPane(listePieces, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS));
        sp.setPreferredSize(new Dimension(590, 150));
        sp.scrollRectToVisible(new Rectangle(590, 140));
        this.add(sp);

        // Fills the text area once, as on INIT, before attaching to the controller.
        update(PatioControleur.INIT);
        this.olderInstant = Instant.now();
        patioControleur.attach(this);
    }

    private void appendToTextArea(Map<String, Long> pieces) {
        listePieces.setText("");
        // The TreeMap sorts entries by their full key, so lines print in key order, not in the
        // order the map was filled.
        Map<String, Long> treeMap = new TreeMap<String, Long>(pieces);
        // An empty map leaves the area blank, with no header and no total.
        if (treeMap.size() > 0) {
            listePieces.append("Liste des pièces de votre patio :\n");
            for (Map.Entry<String, Long> entry : treeMap.entrySet()) {
                // substring(1) drops each key's first character. That character still counts for
                // sorting, and an empty key would throw StringIndexOutOfBoundsException.
                listePieces.append(entry.getValue() + " " + entry.getKey().substring(1) + "\n");
            }
            // The total comes from the controller, not from the listed values. %.2f uses the
            // default locale's decimal separator.
            listePieces.append("Total:  " + String.format("%.2f$", patioControleur.getPrixTotal()));
        }
    }

    /**
     * Ce panel a besoin d'être mis à jour lorsque l'une des conditions suivantes et respectée:
     *  1) Le patio change (dimensions, éléments,)
     *  2) Le patio est généré par l'initialisation ou le chargement d'une sauvegarde
     *  3) Le prix total est mis à jour
     * @param pathEventType type de l'événement reçu
     */
    @Override
    public void update(int pathEventType) {
        if (pathEventType == PatioControleur.PATIO_CHANGE ||
                pathEventType == PatioControleur.INIT ||
                pathEventType == PatioControleur.LOAD_STATE ||
                pathEventType == PatioControleur.PRICE_CHANGE) {
            appendToTextArea(listePiece.getListePiecesFormate(patioControleur.getCurrentPatio()));
        }
    }
}
