/*
 * Shows one spinner per lumber size for editing the per-foot prices kept in the controller's price
 * map. The constructor first fills the spinners from the map under keys such as "2x4" and "5/4x6",
 * and only afterwards registers the panel as a change listener on each spinner, so the initial
 * fill does not write anything back. After that, any edit makes stateChanged read all seven
 * spinners, store them as floats under the same keys and ask the controller to apply the wood
 * prices. Labels and spinners sit in a GridBagLayout: a title across the top two rows, then one
 * label and spinner pair per row.
 */
package GUI.SettingsPanel;

import Domain.PatioControleur;

import GUI.ColorPalette;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CashPanel extends JPanel implements ChangeListener {
    private static final float TITLE_SIZE = 18f;
    private static final float TEXT_SIZE = 14f;
    /**
     * Starting value of every spinner, replaced by the stored price in setUIValues before any
     * listener is attached.
     */
    private static final double DEFAULT_SPINNER_VALUE = 1.0d;

    private final PatioControleur patioControleur;

    /**
     * Each spinner edits one entry of the price map; the key for each one appears both in
     * setUIValues and in stateChanged and must be the same in both.
     */
    private final JSpinner twoByFourSpinner;
    private final JSpinner twoBySixSpinner;
    private final JSpinner twoByEightSpinner;
    private final JSpinner twoByTenSpinner;
    private final JSpinner twoByTwelveSpinner;

    private final JSpinner sixBySixSpinner;
    private final JSpinner cinqQuartBySixSpinner;

    public CashPanel(PatioControleur patioControleur) {
        super();
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(5, 5, 5, 5));
        setBackground(ColorPalette.TEXT_AREA_BACKGROUND);

        this.patioControleur = patioControleur;

        twoByFourSpinner = createSpinner();
        twoBySixSpinner = createSpinner();
        twoByEightSpinner = createSpinner();
        twoByTenSpinner = createSpinner();
        twoByTwelveSpinner = createSpinner();

        sixBySixSpinner = createSpinner();
        cinqQuartBySixSpinner = createSpinner();

        // One constraints object is reused for every add; GridBagLayout keeps its own copy on each
        // add, so changing it afterwards does not move components already placed.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        // The title spans two columns and rows 0 and 1, which is why the first price row starts at
        // gridy 2.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;

        JLabel titre = createTitleText("Coût linéaires ($/pied)");
        add(titre, gridBagConstraints);

        // From here on, each row puts the label in column 0 and its spinner in column 1, one cell
        // each, rows 2 to 8.
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.weightx = 0.4;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(createText("2 x 4"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        add(twoByFourSpinner, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        add(createText("2 x 6"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        add(twoBySixSpinner, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        add(createText("2 x 8"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        add(twoByEightSpinner, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        add(createText("2 x 10"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        add(twoByTenSpinner, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        add(createText("2 x 12"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        add(twoByTwelveSpinner, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        add(createText("6 x 6"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        add(sixBySixSpinner, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        add(createText("5/4 x 6"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        add(cinqQuartBySixSpinner, gridBagConstraints);

        // Order matters: values are loaded before setChangeListener attaches this panel, otherwise
        // every load would trigger stateChanged and rewrite the map.
        setUIValues();
        setChangeListener();
    }

    private JLabel createTitleText(String setting) {
        JLabel title = new JLabel(setting);
        title.setFont(title.getFont().deriveFont(TITLE_SIZE));
        title.setForeground(ColorPalette.TEXT);
        title.setHorizontalAlignment(SwingConstants.CENTER);
        title.setVerticalAlignment(SwingConstants.CENTER);
        return title;
    }

    private JLabel createText(String setting) {
        JLabel text = new JLabel(setting);
        text.setFont(text.getFont().deriveFont(TEXT_SIZE));
        text.setForeground(ColorPalette.TEXT);
        text.setHorizontalAlignment(SwingConstants.CENTER);
        text.setVerticalAlignment(SwingConstants.CENTER);
        return text;
    }

    private JSpinner createSpinner() {
        // Range 0 to 1000 in steps of 0.05; the double arguments make the model hold Double
        // values, which stateChanged relies on when it casts.
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(DEFAULT_SPINNER_VALUE, 0D, 1000D, 0.05D));
        // Fixed preferred size of 70 by 18 pixels so all seven spinners share the same width.
        spinner.setPreferredSize(new Dimension(70, 18));
        return spinner;
    }

    private void setUIValues(){
        // Each stored price is turned into a double so the spinner keeps Double values, matching
        // the cast in stateChanged.
        withoutListeners(twoByFourSpinner, () -> twoByFourSpinner.setValue(BigDecimal.valueOf(this.patioControleur.getPrix().get("2x4")).doubleValue()));
        withoutListeners(twoBySixSpinner, () -> twoBySixSpinner.setValue(BigDecimal.valueOf(this.patioControleur.getPrix().get("2x6")).doubleValue()));
        withoutListeners(twoByEightSpinner, () -> twoByEightSpinner.setValue(BigDecimal.valueOf(this.patioControleur.getPrix().get("2x8")).doubleValue()));
        withoutListeners(twoByTenSpinner, () -> twoByTenSpinner.setValue(BigDecimal.valueOf(this.patioControleur.getPrix().get("2x10")).doubleValue()));
        withoutListeners(twoByTwelveSpinner, () -> twoByTwelveSpinner.setValue(BigDecimal.valueOf(this.patioControleur.getPrix().get("2x12")).doubleValue()));
        withoutListeners(sixBySixSpinner, () -> sixBySixSpinner.setValue(BigDecimal.valueOf(this.patioControleur.getPrix().get("6x6")).doubleValue()));
        withoutListeners(cinqQuartBySixSpinner, () -> cinqQuartBySixSpinner.setValue(BigDecimal.valueOf(this.patioControleur.getPrix().get("5/4x6")).doubleValue()));

    }

    // Runs the action while the spinner's property change listeners are detached.
    public static void withoutListeners(JSpinner component, Runnable action) {
        // The listeners are copied into an array before removal so the same set can be added back;
        // the finally block restores them in their original order even if the action throws.
        PropertyChangeListener[] changeListeners = component.getPropertyChangeListeners();

        for (PropertyChangeListener listener : changeListeners) {
            component.removePropertyChangeListener(listener);
        }

        try {
            action.run();
        } finally {
            for (PropertyChangeListener listener : changeListeners) {
                component.addPropertyChangeListener(listener);
            }
        }
    }

    /**
     * Called last in the constructor; every spinner notifies this same panel, so one edit leads to
     * one stateChanged call.
     */
    private void setChangeListener() {
        twoByFourSpinner.addChangeListener(this);
        twoBySixSpinner.addChangeListener(this);
        twoByEightSpinner.addChangeListener(this);
        twoByTenSpinner.addChangeListener(this);
        twoByTwelveSpinner.addChangeListener(this);
        sixBySixSpinner.addChangeListener(this);
        cinqQuartBySixSpinner.addChangeListener(this);
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // All seven spinners are read, not just the one named in the event, so every map entry is
        // rewritten on each change; going through BigDecimal and floatValue gives the float
        // nearest the spinner's double, for example 1.05 becomes the float closest to 1.05.
        float twoByFourPrice = BigDecimal.valueOf((Double) twoByFourSpinner.getValue()).floatValue();
        float twoBySixPrice = BigDecimal.valueOf((Double) twoBySixSpinner.getValue()).floatValue();
        float twoByEightPrice = BigDecimal.valueOf((Double) twoByEightSpinner.getValue()).floatValue();
        float twoByTenPrice = BigDecimal.valueOf((Double) twoByTenSpinner.getValue()).floatValue();
        float twoByTwelvePrice = BigDecimal.valueOf((Double) twoByTwelveSpinner.getValue()).floatValue();
        float sixBySixPrice = BigDecimal.valueOf((Double) sixBySixSpinner.getValue()).floatValue();
        float cinqQuartBySixPrice = BigDecimal.valueOf((Double) cinqQuartBySixSpinner.getValue()).floatValue();

        // Keys must match those read in setUIValues, or a value edited here would not come back
        // into the spinner on the next load.
        patioControleur.getPrix().put("2x4", twoByFourPrice);
        patioControleur.getPrix().put("2x6", twoBySixPrice);
        patioControleur.getPrix().put("2x8", twoByEightPrice);
        patioControleur.getPrix().put("2x10", twoByTenPrice);
        patioControleur.getPrix().put("2x12", twoByTwelvePrice);
        patioControleur.getPrix().put("6x6", sixBySixPrice);
        patioControleur.getPrix().put("5/4x6", cinqQuartBySixPrice);
        // Called only after all seven puts, so the controller recalculates from a fully updated
        // map rather than a partly changed one.
        patioControleur.setWoodPrices();
    }
}
