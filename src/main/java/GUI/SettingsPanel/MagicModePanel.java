/*
 * Builds a form for patio length, width, covering type and covering spacing, and turns it into a
 * MagicPatioDTO when the Generate Patio button is pressed. Inch values live in the text fields as
 * fraction text, converted to and from decimals by UtilPouces. On the button, each text field is
 * checked in turn, a DTO is built and passed through ValidationTextfield; if validation leaves it
 * unchanged it goes to the controller and the tabbed pane switches to the
 * whatYouSeeIsWhatYouGetPanel, otherwise the corrected values are shown. As an observer the panel
 * refills its fields from the controller's MagicPatioDTO on PATIO_CHANGE, INIT and LOAD_STATE.
 */
package GUI.SettingsPanel;

import Domain.MagicPatioDTO;
import Domain.Observer;
import Domain.PatioControleur;
import Domain.Piece.TypeRecouvrement;
import Domain.UtilPouces;
import Domain.ValeursParDefaut;
import Domain.ValidationTextfield;

import GUI.ColorPalette;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class MagicModePanel extends JPanel implements ActionListener, Observer {

    private static final float TEXT_SIZE = 14F;
    private static final float TITLE_SIZE = 18F;
    /**
     * Compared in actionPerformed so generation runs only for events carrying this command.
     */
    private static final String GENERATE_PATIO_BUTTON_ACTION_CMD = "GeneratePatio";

    private final JTabbedPane patioSettingsPanel;
    private final WhatYouSeeIsWhatYouGetPanel whatYouSeeIsWhatYouGetPanel;
    private final PatioControleur patioControleur;

    /**
     * Static, so each new MagicModePanel reassigns them and they then refer to the latest
     * instance's widgets.
     */
    public static JComboBox<String> recouvrementCombobox;
    public static JFormattedTextField recouvrementEspaceTextField;
    private final JFormattedTextField longueurPatioTextField;
    private final JFormattedTextField largeurPatioTextField;


    public MagicModePanel(JTabbedPane patioSettingsPanel, WhatYouSeeIsWhatYouGetPanel whatYouSeeIsWhatYouGetPanel, PatioControleur patioControleur) {

        this.setLayout(new GridBagLayout());
        // A 400-pixel bottom inset leaves empty space below the form.
        this.setBorder(new EmptyBorder(10, 5, 400, 5));
        this.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);

        this.patioSettingsPanel = patioSettingsPanel;
        this.whatYouSeeIsWhatYouGetPanel = whatYouSeeIsWhatYouGetPanel;
        this.patioControleur = patioControleur;

        recouvrementCombobox = createRecouvrementCombBox();
        recouvrementEspaceTextField = createInputPouces();
        longueurPatioTextField = createInputPouces();
        largeurPatioTextField = createInputPouces();

        final GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // Patio Commande
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 1.0;


        // Titles span two columns and two rows; label and field pairs sit in columns 0 and 1 on
        // rows 2–3 and 6–7, and the button occupies rows 8–9.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        this.add(createTitleText(" Dimensions du Patio "), gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        this.add(createNormalText(" Longueur "), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        this.add(longueurPatioTextField, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        this.add(createNormalText(" Largeur "), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        this.add(largeurPatioTextField, gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.CENTER;

        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        this.add(createTitleText(" Recouvrement "), gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        this.add(createNormalText(" Type "), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        this.add(recouvrementCombobox, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        this.add(createNormalText(" Espacement "), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        this.add(recouvrementEspaceTextField, gridBagConstraints);

        // Create Patio Button
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        this.add(createGeneratePatioButton(), gridBagConstraints);

        // Set the view to the current state of the application
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        // Fields are filled from the controller's current DTO before attaching, so the form shows
        // the application state from the start.
        setUIValues(patioControleur.getMagicPatioDTO());
        patioControleur.attach(this);
    }

    // UI Methods

    private JLabel createTitleText(String setting) {
        final JLabel title = new JLabel(setting);
        title.setFont(title.getFont().deriveFont(TITLE_SIZE));
        title.setForeground(ColorPalette.TEXT);
        title.setHorizontalAlignment(SwingConstants.CENTER);
        title.setVerticalAlignment(SwingConstants.CENTER);
        return title;
    }

    private JLabel createNormalText(String setting) {
        final JLabel text = new JLabel(setting);
        text.setFont(text.getFont().deriveFont(TEXT_SIZE));
        text.setForeground(ColorPalette.TEXT);
        text.setHorizontalAlignment(SwingConstants.CENTER);
        text.setVerticalAlignment(SwingConstants.CENTER);
        return text;
    }

    private JComboBox<String> createRecouvrementCombBox(){
        final JComboBox<String> recouvrementBox = new JComboBox<>();
        // These strings must equal what TypeRecouvrement.getString returns, since setUIValues
        // selects by that string and createSettingsDTO parses the selection back with fromString;
        // a non-matching string leaves the non-editable combo box's selection unchanged.
        recouvrementBox.addItem("2 X 6");
        recouvrementBox.addItem("5/4 X 6");
        recouvrementBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        // Fixed preferred size of 70 by 18 pixels for the combo box.
        recouvrementBox.setPreferredSize(new Dimension(70,18));
        ((JLabel)recouvrementBox.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        recouvrementBox.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        recouvrementBox.setForeground(ColorPalette.TEXT);
        recouvrementBox.setBorder(new LineBorder(ColorPalette.BORDERS, 1));
        return recouvrementBox;
    }

    private JFormattedTextField createInputPouces(){
        final JFormattedTextField textField = new JFormattedTextField();
        // Six columns wide; the tooltip gives the expected inch format, such as "96 3/4".
        textField.setColumns(6);
        textField.setHorizontalAlignment(SwingConstants.CENTER);
        textField.setToolTipText("En pouces ex: 96 3/4");
        textField.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        textField.setForeground(ColorPalette.TEXT);
        textField.setCaretColor(ColorPalette.TEXT);
        textField.setBorder(new LineBorder(ColorPalette.BORDERS, 1));
        return textField;
    }

    private JButton createGeneratePatioButton() {
        JButton updateSelectionButton = new JButton("Generate Patio");
        updateSelectionButton.setFont(updateSelectionButton.getFont().deriveFont(TEXT_SIZE));
        updateSelectionButton.setForeground(ColorPalette.TEXT);
        updateSelectionButton.setHorizontalAlignment(SwingConstants.CENTER);
        updateSelectionButton.setVerticalAlignment(SwingConstants.CENTER);
        updateSelectionButton.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        updateSelectionButton.setVerticalTextPosition(SwingConstants.CENTER);
        updateSelectionButton.setHorizontalTextPosition(SwingConstants.LEADING);
        updateSelectionButton.setActionCommand(GENERATE_PATIO_BUTTON_ACTION_CMD);
        updateSelectionButton.addActionListener(this);
        return updateSelectionButton;
    }

    // UI Logic Methods

    private void setUIValues(MagicPatioDTO magicPatioDTO) {
        // Decimal inches from the DTO become fraction text; createSettingsDTO later reads these
        // values back with getValue and a String cast.
        longueurPatioTextField.setValue(UtilPouces.ConvertirDecimalAFraction(magicPatioDTO.getLongueurPatio()));
        largeurPatioTextField.setValue(UtilPouces.ConvertirDecimalAFraction(magicPatioDTO.getLargeurPatio()));
        recouvrementCombobox.setSelectedItem(magicPatioDTO.getTypeRecouvrement().getString());
        recouvrementEspaceTextField.setValue(UtilPouces.ConvertirDecimalAFraction(magicPatioDTO.getEspacementRecouvrement()));
    }

    /**
     * Validates the typed text from getText with UtilPouces; on failure shows a dialog, resets the
     * field to defaultValue converted to fraction text and returns false. defaultValue is cast to
     * Float, so any other type throws ClassCastException.
     */
    public boolean validateTextfield(JFormattedTextField input, Object defaultValue){
        boolean inputOk = UtilPouces.ValidationTextfieldPouces(String.valueOf(input.getText()));
        if(!inputOk){
            JOptionPane.showMessageDialog(null, "Valeur invalide, veuillez entrer une valeur en format pouces ex: 96 3/4", "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
            input.setValue(UtilPouces.ConvertirDecimalAFraction( (Float)defaultValue ));
        }
        return inputOk;
    }

    // Events
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Because of &&, areFieldsValid and its dialogs run only for the generate command.
        if(GENERATE_PATIO_BUTTON_ACTION_CMD.equals(actionEvent.getActionCommand()) && areFieldsValid()) {
            final MagicPatioDTO currentMagicPatio = createSettingsDTO();
            final MagicPatioDTO validMagicPatio = ValidationTextfield.validationPatioTextfield(currentMagicPatio);
            // If validation changed any value, nothing is sent; the corrected values are written
            // back so the user can review them and press the button again.
            if (currentMagicPatio.equals(validMagicPatio)) {
                this.patioControleur.setMagicOptions(currentMagicPatio, PatioControleur.PATIO_CHANGE);
                // After a successful send the tabbed pane switches to the
                // whatYouSeeIsWhatYouGetPanel tab.
                this.patioSettingsPanel.setSelectedComponent(this.whatYouSeeIsWhatYouGetPanel);
            } else {
                setUIValues(validMagicPatio);
            }
        }
    }

    /**
     * Reads each field's value through getValue, while areFieldsValid checked the text from
     * getText, then converts fractions to decimals and the combo text to a TypeRecouvrement.
     */
    private MagicPatioDTO createSettingsDTO(){
        return new MagicPatioDTO.MagicPatioDTOBuilder()
                .withLongueurPatio(UtilPouces.ConvertirFractionADecimal((String)longueurPatioTextField.getValue()))
                .withLargeurPatio(UtilPouces.ConvertirFractionADecimal((String)largeurPatioTextField.getValue()))
                .withEspacementRecouvrementPatio(UtilPouces.ConvertirFractionADecimal((String) recouvrementEspaceTextField.getValue()))
                .withTypeRecouvrementPatio(TypeRecouvrement.fromString((String)recouvrementCombobox.getSelectedItem()))
                .build();
    }

    /**
     * Checks spacing, then length, then width; && stops at the first invalid field, so at most one
     * dialog appears and later fields are neither checked nor reset.
     */
    private boolean areFieldsValid() {
        return validateTextfield(recouvrementEspaceTextField, ValeursParDefaut.ESPACEMENTRECOUVREMENT)
                && validateTextfield(longueurPatioTextField, ValeursParDefaut.LONGUEURPATIO)
                && validateTextfield(largeurPatioTextField, ValeursParDefaut.LARGEURPATIO);
    }

    // Update
    @Override
    public void update(int eventType) {
        // Refills on PATIO_CHANGE as well, including the one this panel passes to setMagicOptions,
        // so the fields always reflect the controller's stored values; no listeners are on the
        // fields, so the refill fires no generation.
        if(eventType == PatioControleur.PATIO_CHANGE || eventType == PatioControleur.INIT || eventType == PatioControleur.LOAD_STATE){
            setUIValues(patioControleur.getMagicPatioDTO());
        }
    }
}
