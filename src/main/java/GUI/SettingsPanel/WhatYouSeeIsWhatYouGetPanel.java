/*
 * Builds a Swing settings panel that shows the patio options held by a PatioControleur and sends
 * the user's edits back to it. The constructor creates the widgets, places them in a GridBagLayout
 * grid, and fills them from the controller's PatioOptionsDTO and DisplayOptionsDTO. Only then does
 * it attach the panel as an observer and register it as listener on every input. Any committed
 * field value or combo selection rebuilds a full PatioOptionsDTO from all widgets, resetting
 * invalid text entries to defaults first, and pushes it to the controller only when it differs
 * from the last one. Controller events refill the widgets through withoutListeners, so the refill
 * is not taken as a new edit.
 */
package GUI.SettingsPanel;

import Domain.DisplayOptionsDTO;
import Domain.Observer;
import Domain.PatioControleur;
import Domain.PatioOptionsDTO;
import Domain.Piece.HauteurSolives;
import Domain.Piece.NombrePlis;
import Domain.Piece.TypePoutre;
import Domain.Piece.TypeRecouvrement;

import GUI.ColorPalette;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import static Domain.PatioControleur.INIT;
import static Domain.PatioControleur.LOAD_STATE;
import static Domain.PatioControleur.PATIO_CHANGE;
import static Domain.UtilPouces.ConvertirDecimalAFraction;
import static Domain.UtilPouces.ConvertirFractionADecimal;
import static Domain.UtilPouces.ValidationTextfieldPouces;
import static Domain.UtilPouces.isNumeric;
import static Domain.ValeursParDefaut.ESPACEMENTRECOUVREMENT;
import static Domain.ValeursParDefaut.ESPACEMENTSOLIVES;
import static Domain.ValeursParDefaut.HAUTEURPOTEAUX;
import static Domain.ValeursParDefaut.LARGEURPOUTRES;
import static Domain.ValeursParDefaut.LONGUEURPORTEAFAUX;
import static Domain.ValeursParDefaut.LONGUEURSOLIVES;
import static Domain.ValeursParDefaut.NOMBREPOTEAUX;
import static Domain.ValeursParDefaut.NOMBREPOUTRES;
import static Domain.ValeursParDefaut.POSITIONESCALIER;

/**
 * One panel plays three roles: a PropertyChangeListener for the text fields, an ActionListener for
 * the combo boxes, and an Observer of the controller. The two listener callbacks ignore their
 * event and rebuild the whole options DTO.
 */
public class WhatYouSeeIsWhatYouGetPanel extends JPanel implements PropertyChangeListener, ActionListener, Observer {

    /**
     * Point size for the section headings, passed to deriveFont(float).
     */
    private static final float TITLE_SIZE = 18.f;
    /**
     * Point size for the row labels and the fit button text.
     */
    private static final float TEXT_SIZE = 14.f;

    /**
     * Set as the fit button's action command; that button has its own anonymous listener, so the
     * command is not read anywhere in this panel.
     */
    private static final String GENERATE_FIT_BUTTON_ACTION_CMD = "Fit Solive";

    //region Variables
    private final PatioControleur patioControleur;
    /**
     * Baseline options: the last DTO loaded from the controller or sent to it. valueChangedHandler
     * compares each rebuilt DTO against it.
     */
    private PatioOptionsDTO patioOptionsDTO;
    /**
     * Read only by setUIValues, for the border colours of the five section headings.
     */
    private DisplayOptionsDTO displayOptionsDTO;

    /**
     * The heading labels are kept as fields because setUIValues recolours their borders on every
     * refresh.
     */
    private JLabel solivesTitleText;
    private JLabel poutresTitleText;
    private JLabel poteauxTitleText;
    private JLabel recouvrementTitleText;
    private JLabel autreTitleText;

    /**
     * Items come from createHauteurCombobox; a selection is turned back into a value with
     * HauteurSolives.fromString.
     */
    private final JComboBox<String> dimensionSolivesCombobox;
    /**
     * Static, so the field is shared by every instance of the panel, and each new panel replaces
     * it during construction.
     */
    public static JComboBox<String> recouvrementCombobox;

    private final JFormattedTextField espacementSolivesTextField;
    private final JComboBox<String> dimensionPoutreDoubleComboBox;
    private final JFormattedTextField longueurSolivesTextField;

    private final JComboBox<String> nombreDePlisDoubleCombobox;
    private final JFormattedTextField largeurPoutreTextfield;
    private final JFormattedTextField hauteurPoteauxTextField;
    /**
     * Static like recouvrementCombobox: shared across instances and overwritten by each
     * construction.
     */
    public static JFormattedTextField recouvrementEspaceTextField;
    private final JFormattedTextField nombrePoutresTextField;
    private final JFormattedTextField nombrePoteauxTextField;

    /**
     * Holds the overhang length as inch text, read back through ConvertirFractionADecimal.
     */
    private final JFormattedTextField longueurPorteAFauxTextField;
    /**
     * Works with posEscalierTextField: the combo gives the side ("NORTH", "WEST", "SOUTH") and the
     * field gives a whole-number position.
     */
    private final JComboBox<String> posEscalierCombobox;
    private final JFormattedTextField posEscalierTextField;



    //endregion

    public WhatYouSeeIsWhatYouGetPanel(PatioControleur patioControleur) {
        // Order matters here. Every widget must exist before setUIValues fills it, and the
        // listeners are registered last, so the initial fill cannot trigger valueChangedHandler.
        this.setLayout(new GridBagLayout());
        this.setBorder(new EmptyBorder(5, 5, 5, 5));

        this.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        this.patioControleur = patioControleur;

        //region INPUTS
        this.nombrePoutresTextField = createInputNumberField();

        // Heading texts carry a leading and a trailing space, which keeps the text clear of the
        // coloured line border set later.
        this.solivesTitleText = createTitleText(" Dimensions des solives ");
        this.dimensionSolivesCombobox = createHauteurCombobox();
        this.longueurSolivesTextField = createInputPouces();
        this.espacementSolivesTextField = createInputPouces();

        this.poutresTitleText = createTitleText(" Poutres ");
        this.largeurPoutreTextfield = createInputPouces();

        this.poteauxTitleText = createTitleText(" Poteaux ");
        nombrePoteauxTextField = createInputNumberField();
        this.hauteurPoteauxTextField = createInputPouces();

        this.recouvrementTitleText = createTitleText(" Recouvrement ");
        this.recouvrementCombobox = createRecouvrementCombBox();
        this.recouvrementEspaceTextField = createInputPouces();


        this.longueurPorteAFauxTextField = createInputPouces();
        this.dimensionPoutreDoubleComboBox = createDimensionPoutreDoubleComboBox();
        this.nombreDePlisDoubleCombobox = createPlisComboBox();

        this.autreTitleText = createTitleText(" Autre ");




        // Groups the stair combo and its number field into a single grid cell. The FlowLayout has
        // zero gaps and aligns left, so the two widgets sit side by side.
        JPanel escalierPane = new JPanel();
        escalierPane.setBackground(ColorPalette.BACKGROUND);
        escalierPane.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        posEscalierCombobox = createPosEscalierCombobox();
        // Built as an integer field that holds its value as a String. createSettingsDTO runs it
        // through validateTextfieldEntier, then parses it with Float.parseFloat.
        posEscalierTextField = createInputNumberField();

        escalierPane.add(posEscalierCombobox);
        escalierPane.add(posEscalierTextField);

        //endregion

        // AJOUTER LES DIFFERENTS COMPOSANT AU PANEL

        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.weighty = 1.d;
        gridBagConstraints.weightx = 1.d;

        // REGION SOLIVES
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        // The heading spans both columns and two rows, so the first label/widget row starts at
        // gridy 2.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        this.add(solivesTitleText, gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Each section after its heading uses column 0 for the label and column 1 for the widget,
        // one row per setting.
        this.add(createText("Dimension"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        this.add(dimensionSolivesCombobox, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        this.add(createText("Portée"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        this.add(longueurSolivesTextField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        this.add(createText("Espacement"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        this.add(espacementSolivesTextField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        // The fit button spans both columns under the joist rows. Its click calls
        // valueChangedHandler(true), unlike the other inputs.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.weighty = 1.d;
        gridBagConstraints.weightx = 1.d;
        this.add(createFitSoliveButton(), gridBagConstraints);

        //endregion

        // REGION POUTRES
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.weighty = 1.d;
        gridBagConstraints.weightx = 1.d;
        // The beam heading takes one row (6), and its rows start at 8. An empty row has zero
        // height in GridBagLayout, so the skip leaves no visible gap.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        this.add(poutresTitleText, gridBagConstraints);
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        this.add(createText("Largeur"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        this.add(largeurPoutreTextfield, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        this.add(createText("Quantité"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        this.add(nombrePoutresTextField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        this.add(createText("Nombre de plis"), gridBagConstraints);
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        this.add(nombreDePlisDoubleCombobox, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        this.add(createText("Hauteur"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        this.add(dimensionPoutreDoubleComboBox, gridBagConstraints);


        // endregion

        // REGION POTEAUX
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.weighty = 1.d;
        gridBagConstraints.weightx = 1.d;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        this.add(poteauxTitleText, gridBagConstraints);
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        // From here the label/widget rows get no horizontal weight. The later headings set weightx
        // back to 1 before they are added.
        gridBagConstraints.weightx = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 16;
        this.add(createText("Quantité"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 16;
        this.add(nombrePoteauxTextField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 17;
        this.add(createText("Hauteur"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 17;
        this.add(hauteurPoteauxTextField, gridBagConstraints);
        // endregion

        //region RECOUVREMENT
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.weighty = 1.d;
        gridBagConstraints.weightx = 1.d;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        this.add(recouvrementTitleText, gridBagConstraints);
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 20;
        this.add(createText("Type"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 20;
        this.add(recouvrementCombobox, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 21;
        this.add(createText("Espacement"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 21;
        this.add(recouvrementEspaceTextField, gridBagConstraints);
        //endregion

        // REGION AUTRE
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.weighty = 1.d;
        gridBagConstraints.weightx = 1.d;
        gridBagConstraints.gridy = 22;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        this.add(autreTitleText, gridBagConstraints);
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 24;
        this.add(createText("Porte-à-faux"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 24;
        this.add(longueurPorteAFauxTextField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 25;
        this.add(createText(" Escalier "), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 25;
        // The stair row puts the combo/field pair built above into the widget column.
        this.add(escalierPane, gridBagConstraints);

        // endregion


        patioOptionsDTO = patioControleur.getPatioOptionsDTO();
        displayOptionsDTO = patioControleur.getDisplayOptionsDTO();
        setUIValues();

        // After attaching, the controller can call update. With PATIO_CHANGE, INIT or LOAD_STATE,
        // that reloads both DTOs and refills the widgets.
        patioControleur.attach(this);

        // Text fields are watched on the "value" property only, so events arrive when a value is
        // committed, not on each keystroke.
        setChangeListener();
        setActionListener();
    }


    //region COMPONENTS GENERATOR

    private JComboBox<String> createBasicComboBox(){
        // Shared look for all five combo boxes, which keeps them the same 70 by 18 size in the
        // grid.
        JComboBox<String> box = new JComboBox<>();
        box.setPreferredSize(new Dimension(70, 18));
        ((JLabel) box.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        box.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        box.setForeground(ColorPalette.TEXT);
        box.setBorder(new LineBorder(ColorPalette.BORDERS, 1));
        return box;
    }
    private JComboBox<String> createPlisComboBox() {
        JComboBox<String> plis = createBasicComboBox();
        // Each item string must be exactly what NombrePlis.getString returns. Otherwise
        // setSelectedItem in setUIValues finds no match and, on a non-editable combo, leaves the
        // selection unchanged.
        plis.addItem("1");
        plis.addItem("2");
        plis.addItem("3");
        return plis;
    }

    private JComboBox<String> createDimensionPoutreDoubleComboBox() {
        JComboBox<String> poutreBox = createBasicComboBox();
        // These strings are read back with TypePoutre.fromString and matched against
        // TypePoutre.getString in setUIValues, so the two spellings must agree.
        poutreBox.addItem("2 x 6");
        poutreBox.addItem("2 x 8");
        poutreBox.addItem("2 x 10");
        poutreBox.addItem("2 x 12");
        return poutreBox;
    }


    private JComboBox<String> createRecouvrementCombBox() {
        JComboBox<String> recouvrementBox = createBasicComboBox();
        // Matched against TypeRecouvrement.getString and parsed by TypeRecouvrement.fromString, so
        // the case of "X" must be the same in all three places.
        recouvrementBox.addItem("2 X 6");
        recouvrementBox.addItem("5/4 X 6");
        return recouvrementBox;
    }

    private JComboBox<String> createPosEscalierCombobox() {
        JComboBox<String> escalierBox = createBasicComboBox();
        // The selected string goes into the DTO unchanged via withPosEscalierCard and is
        // reselected from getPosEscalierCard. Only these three sides can be chosen.
        escalierBox.addItem("NORTH");
        escalierBox.addItem("WEST");
        escalierBox.addItem("SOUTH");
        return escalierBox;
    }

    private JComboBox<String> createHauteurCombobox() {
        JComboBox<String> hauteurBox = createBasicComboBox();
        // Joist sizes read back with HauteurSolives.fromString; the list starts at 2 x 4, unlike
        // the beam list.
        hauteurBox.addItem("2 x 4");
        hauteurBox.addItem("2 x 6");
        hauteurBox.addItem("2 x 8");
        hauteurBox.addItem("2 x 10");
        hauteurBox.addItem("2 x 12");
        return hauteurBox;
    }


    private JLabel createTitleText(String setting) {
        JLabel title = new JLabel(setting);
        // deriveFont keeps the label's family and style and changes only the size.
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

    private JFormattedTextField createInputNumberField() {
        // Same set-up as createInputPouces apart from the tooltip. The value type is decided by
        // what setUIValues stores: a boxed int for the counts, a String for the stair position.
        JFormattedTextField textField = new JFormattedTextField();
        textField.setColumns(6);
        textField.setHorizontalAlignment(SwingConstants.CENTER);
        textField.setToolTipText("Nombre entier");
        textField.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        textField.setForeground(ColorPalette.TEXT);
        textField.setCaretColor(ColorPalette.TEXT);
        textField.setBorder(new LineBorder(ColorPalette.BORDERS, 1));
        // Pinning the minimum to the six-column preferred size stops GridBagLayout from shrinking
        // the field when the panel is narrower than its preferred width.
        textField.setMinimumSize(textField.getPreferredSize());
        return textField;
    }

    private JFormattedTextField createInputPouces(){
        // Fields made here hold inch text and are read back through ConvertirFractionADecimal
        // after validateTextfield has checked them.
        JFormattedTextField textField = new JFormattedTextField();
        textField.setColumns(6);
        textField.setHorizontalAlignment(SwingConstants.CENTER);
        textField.setToolTipText("En pouces ex: 96 3/4");
        textField.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        textField.setForeground(ColorPalette.TEXT);
        textField.setCaretColor(ColorPalette.TEXT);
        textField.setBorder(new LineBorder(ColorPalette.BORDERS, 1));
        textField.setMinimumSize(textField.getPreferredSize());
        return textField;
    }

    private JButton createFitSoliveButton() {
        JButton updateSelectionButton = new JButton("FitSolive Patio");
        updateSelectionButton.setFont(updateSelectionButton.getFont().deriveFont(TEXT_SIZE));
        updateSelectionButton.setForeground(ColorPalette.TEXT);

        updateSelectionButton.setHorizontalAlignment(SwingConstants.CENTER);
        updateSelectionButton.setVerticalAlignment(SwingConstants.CENTER);
        updateSelectionButton.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);

        updateSelectionButton.setVerticalTextPosition(SwingConstants.CENTER);
        updateSelectionButton.setHorizontalTextPosition(SwingConstants.LEADING);

        updateSelectionButton.setActionCommand(GENERATE_FIT_BUTTON_ACTION_CMD);

        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through the outer instance so the click rebuilds the DTO with fitSolive
                // true; the panel itself is not registered on this button.
                WhatYouSeeIsWhatYouGetPanel.this.valueChangedHandler(true);
            }
        };

        updateSelectionButton.addActionListener(actionListener);


        return updateSelectionButton;
    }

    //endregion

    private void setUIValues() {
        // Heading borders take their colours from the display options, and setUIValues runs again
        // on each refresh event, so the colours follow the controller.
        solivesTitleText.setBorder(BorderFactory.createLineBorder(displayOptionsDTO.getSoliveColor(), 2));
        poutresTitleText.setBorder(BorderFactory.createLineBorder(displayOptionsDTO.getPoutreColor(), 2));
        poteauxTitleText.setBorder(BorderFactory.createLineBorder(displayOptionsDTO.getPoteauxColor(), 2));
        recouvrementTitleText.setBorder(BorderFactory.createLineBorder(displayOptionsDTO.getRecouvrementColor(), 2));
        autreTitleText.setBorder(BorderFactory.createLineBorder(displayOptionsDTO.getExtraColor(), 2));

        // Each combo is set inside withoutListeners, because setSelectedItem fires
        // actionPerformed, which would rebuild and resend the DTO during a refill.
        withoutListeners(nombreDePlisDoubleCombobox, () -> nombreDePlisDoubleCombobox.setSelectedItem(patioOptionsDTO.getNombreDePlisDouble().getString()));
        withoutListeners(recouvrementCombobox, () -> recouvrementCombobox.setSelectedItem(patioOptionsDTO.getTypeRecouvrement().getString()));
        withoutListeners(dimensionSolivesCombobox, () -> dimensionSolivesCombobox.setSelectedItem(patioOptionsDTO.getHauteurSolives().getString()));
        withoutListeners(dimensionPoutreDoubleComboBox, () -> dimensionPoutreDoubleComboBox.setSelectedItem(patioOptionsDTO.getTypePoutreDouble().getString()));
        withoutListeners(posEscalierCombobox, () -> posEscalierCombobox.setSelectedItem(patioOptionsDTO.getPosEscalierCard()));


        // Decimal inch values from the DTO are converted to fraction text before display, and
        // createSettingsDTO converts them back with ConvertirFractionADecimal.
        withoutListeners(longueurPorteAFauxTextField, () -> longueurPorteAFauxTextField.setValue(ConvertirDecimalAFraction(patioOptionsDTO.getLongueurPorteAFaux())));
        withoutListeners(longueurSolivesTextField, () -> longueurSolivesTextField.setValue(ConvertirDecimalAFraction(patioOptionsDTO.getPorteSolives())));
        withoutListeners(largeurPoutreTextfield, () -> largeurPoutreTextfield.setValue(ConvertirDecimalAFraction(patioOptionsDTO.getLargeurPoutres())));
        withoutListeners(hauteurPoteauxTextField, () -> hauteurPoteauxTextField.setValue(ConvertirDecimalAFraction(patioOptionsDTO.getHauteurPoteaux())));
        withoutListeners(recouvrementEspaceTextField, () -> recouvrementEspaceTextField.setValue(ConvertirDecimalAFraction(patioOptionsDTO.getEspacementRecouvrement())));
        withoutListeners(espacementSolivesTextField, () -> espacementSolivesTextField.setValue(ConvertirDecimalAFraction(patioOptionsDTO.getEspacementSolives())));


        // The counts are stored as boxed ints, which is what the Number casts in createSettingsDTO
        // expect.
        withoutListeners(nombrePoutresTextField, () -> nombrePoutresTextField.setValue(patioOptionsDTO.getNombrePoutres()));
        withoutListeners(nombrePoteauxTextField, () -> nombrePoteauxTextField.setValue(patioOptionsDTO.getNombrePoteaux()));
        // Stored as a String, matching the String cast and Float.parseFloat in createSettingsDTO
        // and the String default passed to validateTextfieldEntier.
        withoutListeners(posEscalierTextField, () -> posEscalierTextField.setValue(Integer.toString(patioOptionsDTO.getPosEscalierNum())));

        // Repaints so the recoloured heading borders show at once.
        this.repaint();
    }

    /**
     * Detaches every action listener, runs f, then re-adds the same listeners in their original
     * order. The finally block restores them even if f throws, so a failed update cannot leave the
     * combo deaf to the user.
     */
    public static void withoutListeners(JComboBox<String> component, Runnable f) {
        ActionListener[] actionListeners = component.getActionListeners();
        for (ActionListener listener : actionListeners){
            component.removeActionListener(listener);
        }
        try{
            f.run();
        } finally {
            for (ActionListener listener : actionListeners){
                component.addActionListener(listener);
            }
        }
    }
    /**
     * Same pattern for property change listeners. getPropertyChangeListeners returns the "value"
     * registrations wrapped as PropertyChangeListenerProxy objects, and passing them back to add
     * or remove keeps them tied to that property name.
     */
    public static void withoutListeners(JTextField component, Runnable f) {
        PropertyChangeListener[] changeListeners = component.getPropertyChangeListeners();
        for (PropertyChangeListener listener : changeListeners){
            component.removePropertyChangeListener(listener);
        }
        try{
            f.run();
        } finally {
            for (PropertyChangeListener listener : changeListeners){
                component.addPropertyChangeListener(listener);
            }
        }
    }

    private void setChangeListener() {
        // Nine fields in all: six inch fields and three whole-number fields, each routed to
        // propertyChange.
        longueurPorteAFauxTextField.addPropertyChangeListener("value", this);
        longueurSolivesTextField.addPropertyChangeListener("value", this);
        largeurPoutreTextfield.addPropertyChangeListener("value", this);
        hauteurPoteauxTextField.addPropertyChangeListener("value", this);
        recouvrementEspaceTextField.addPropertyChangeListener("value", this);
        espacementSolivesTextField.addPropertyChangeListener("value", this);

        nombrePoutresTextField.addPropertyChangeListener("value", this);
        nombrePoteauxTextField.addPropertyChangeListener("value", this);
        posEscalierTextField.addPropertyChangeListener("value", this);
    }

    private void setActionListener() {
        // A JComboBox fires actionPerformed on any selection change, including programmatic ones;
        // that is why setUIValues wraps its updates.
        dimensionPoutreDoubleComboBox.addActionListener(this);
        dimensionSolivesCombobox.addActionListener(this);
        recouvrementCombobox.addActionListener(this);
        nombreDePlisDoubleCombobox.addActionListener(this);
        posEscalierCombobox.addActionListener(this);
    }

    public void validateTextfield(JFormattedTextField input, Object defaultValue) {
        // Checks the current text rather than the committed value, so an entry that was typed but
        // not committed is still checked.
        boolean inputOk = ValidationTextfieldPouces(String.valueOf(input.getText()));
        if (!inputOk) {
            JOptionPane.showMessageDialog(null, "Valeur invalide, veuillez entrer une valeur en format pouces ex: 96 3/4", "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
            // The default must be a Float or the cast throws. It is stored as fraction text, the
            // same form setUIValues uses, so the String cast in createSettingsDTO still holds.
            input.setValue(ConvertirDecimalAFraction((Float) defaultValue));
        }
    }

    /**
     * On failure the default is stored as given, so it must have the type of the field's value:
     * a Number for the counts, a String for the stair position.
     */
    public void validateTextfieldEntier(JFormattedTextField input, Object defaultValue) {
        // Validation uses the visible text; any value isNumeric rejects is replaced with the
        // default as given.
        boolean inputOk = isNumeric(input.getText());
        if (!inputOk) {
            JOptionPane.showMessageDialog(null, "Valeur invalide, veuillez entrer un nombre entier", "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
            input.setValue(defaultValue);
        }
    }

    /**
     * Validation runs on all nine fields before any value is read. That way each cast below sees
     * either accepted input or a default of the expected type. The builder then takes every
     * setting from the widgets, so the result always describes the whole panel, not just the
     * widget that changed.
     */
    public PatioOptionsDTO createSettingsDTO(boolean fitSolive) {
        validateTextfield(longueurSolivesTextField, LONGUEURSOLIVES);
        validateTextfield(longueurPorteAFauxTextField, LONGUEURPORTEAFAUX);
        validateTextfield(largeurPoutreTextfield, LARGEURPOUTRES);
        validateTextfield(hauteurPoteauxTextField, HAUTEURPOTEAUX);
        validateTextfield(recouvrementEspaceTextField, ESPACEMENTRECOUVREMENT);
        validateTextfield(espacementSolivesTextField, ESPACEMENTSOLIVES);
        validateTextfieldEntier(nombrePoteauxTextField, NOMBREPOTEAUX);
        validateTextfieldEntier(nombrePoutresTextField, NOMBREPOUTRES);
        // The stair default is turned into a String, so a reset keeps the field's value a String
        // for the parse below.
        validateTextfieldEntier(posEscalierTextField, String.valueOf(POSITIONESCALIER));

        return new PatioOptionsDTO.PatioOptionsDTOBuilder()
                .withHauteurSolives(HauteurSolives.fromString((String) dimensionSolivesCombobox.getSelectedItem()))
                .withPorteSolives(ConvertirFractionADecimal((String) longueurSolivesTextField.getValue()))
                .withNombrePoteaux(((Number) nombrePoteauxTextField.getValue()).intValue())
                .withNombrePoutres(((Number) nombrePoutresTextField.getValue()).intValue())
                .withLargeurPoutres(ConvertirFractionADecimal((String) largeurPoutreTextfield.getValue()))
                .withTypePoutreDouble(TypePoutre.fromString((String) dimensionPoutreDoubleComboBox.getSelectedItem()))
                .withNombreDePlisDouble(NombrePlis.fromString((String) nombreDePlisDoubleCombobox.getSelectedItem()))
                .withEspacementRecouvrementPatio(ConvertirFractionADecimal((String) recouvrementEspaceTextField.getValue()))
                .withEspacementSolives(ConvertirFractionADecimal((String) espacementSolivesTextField.getValue()))
                .withTypeRecouvrementPatio(TypeRecouvrement.fromString((String) recouvrementCombobox.getSelectedItem()))
                .withHauteurPoteaux(ConvertirFractionADecimal((String) hauteurPoteauxTextField.getValue()))
                .withLongueurPorteAFaux(ConvertirFractionADecimal((String) longueurPorteAFauxTextField.getValue()))
                .withPosEscalierCard((String) posEscalierCombobox.getSelectedItem())
                .withPosEscalierNum((int) Math.ceil(Float.parseFloat((String) posEscalierTextField.getValue())))
                .withFitSolive(fitSolive)
                .build();
    }

    /**
     * Rebuilds the DTO and compares it with the baseline. An event that leaves every setting
     * equal, such as recommitting the same text, sends nothing. The baseline is replaced before
     * the controller is called, so the next comparison is made against the options just sent.
     */
    private void valueChangedHandler(boolean fitSolive) {
        PatioOptionsDTO newPatioOptionsDTO = createSettingsDTO(fitSolive);
        if (!patioOptionsDTO.equals(newPatioOptionsDTO)) {
            this.patioOptionsDTO = newPatioOptionsDTO;
            patioControleur.setPatioOptions(newPatioOptionsDTO, PATIO_CHANGE);
        }
    }

    //region LISTENERS
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // The event's details are ignored; fitSolive is false for all field edits.
        valueChangedHandler(false);
    }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Shared by all five combo boxes; like field edits, a selection never asks for a joist
        // fit.
        valueChangedHandler(false);
    }
    //endregion

    @Override
    public void update(int eventType) {
        // Only these three events reload the options and refill the widgets; all other event types
        // are ignored. setUIValues goes through withoutListeners, so refilling here does not loop
        // back into valueChangedHandler.
        if (eventType == PATIO_CHANGE || eventType == INIT || eventType == LOAD_STATE) {
            this.patioOptionsDTO = patioControleur.getPatioOptionsDTO();
            // Display options are reloaded as well, so heading colours change along with the patio
            // options on these events.
            this.displayOptionsDTO = patioControleur.getDisplayOptionsDTO();
            setUIValues();
        }
    }
}
