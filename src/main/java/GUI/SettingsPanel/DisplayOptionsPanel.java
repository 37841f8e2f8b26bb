/*
 * Builds a vertical settings panel of check boxes, an hour slider and color buttons that mirrors a
 * DisplayOptionsDTO held by the PatioControleur. The constructor reads the controller's DTO, fills
 * the widgets with setUIValues, attaches itself as an observer and only then adds change
 * listeners, so the first fill sends nothing back. Every check-box or slider change and every
 * color choice ends in valueChangedHandler, which rebuilds a DTO from the widgets and sends it
 * only when it differs from the stored one. On INIT or LOAD_STATE, update reloads the DTO and
 * refills the widgets with the rafraichissement flag set, so the events raised by that refill are
 * dropped.
 */
package GUI.SettingsPanel;

import Domain.DisplayOptionsDTO;
import Domain.Observer;
import Domain.PatioControleur;

import GUI.ColorPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DisplayOptionsPanel extends JPanel implements ChangeListener, Observer {
    /**
     * Point size passed to deriveFont for the buttons, check boxes, section headings, slider and
     * the "Matin" tick label; "Midi" and "Soir" keep the default font.
     */
    private final static float TEXT_SIZE = 12;

    private final PatioControleur patioControleur;
    /**
     * Last options read from or sent to the controller; valueChangedHandler compares each freshly
     * built DTO against it and hands it to the builder as the starting point.
     */
    private DisplayOptionsDTO displayOptionsDTO;

    private final JCheckBox contourCheckBox;
    private final JCheckBox ombresCheckBox;
    private final JSlider heureSlider;
    private final JCheckBox texturesCheckBox;
    private final JButton poteauxColorButton;
    private final JButton poutreColorButton;
    private final JButton soliveColorButton;
    private final JButton recouvrementColorButton;
    private final JButton extraColorButton;
    private final JCheckBox afficherPoteauxCheckBox;
    private final JCheckBox afficherPoutresCheckBox;
    private final JCheckBox afficherSolivesCheckBox;
    private final JCheckBox afficherRecouvrementCheckBox;
    private final JCheckBox afficherExtraCheckBox;
    private final JCheckBox afficherDecoreCheckBox;
    private final JCheckBox transparencePoteauxCheckBox;
    private final JCheckBox transparencePoutresCheckBox;
    private final JCheckBox transparenceSolivesCheckBox;
    private final JCheckBox transparenceRecouvrementCheckBox;
    /**
     * Chosen colors kept as plain fields because the buttons hold no color state; setUIValues
     * copies them from the DTO and the button handlers overwrite them.
     */
    private Color poteauxColor;
    private Color poutresColor;
    private Color solivesColor;
    private Color recouvrementColor;
    private Color extraColor;
    /**
     * True while update refills the widgets, so the change events it raises are not sent back.
     */
    private boolean rafraichissement = false;

    public DisplayOptionsPanel(PatioControleur patioControleur) {
        super();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.patioControleur = patioControleur;
        this.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);

        this.contourCheckBox = createCheckBox("WireFrame");

        this.ombresCheckBox = createCheckBox("Ombres");

        // Hours run from 6 to 18 with 10 as the start value, which setUIValues replaces at once;
        // the slider model clamps an hour outside that range, so a DTO hour of 20 would show as
        // 18.
        this.heureSlider = new JSlider(JSlider.HORIZONTAL, 6, 18, 10);
        this.heureSlider.setFont(this.heureSlider.getFont().deriveFont(TEXT_SIZE));
        this.heureSlider.setForeground(ColorPalette.TEXT);
        this.heureSlider.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);

        this.texturesCheckBox = createCheckBox("Textures");

        this.poteauxColorButton = createButton("Poteaux Couleur");
        this.poutreColorButton = createButton("Poutre Couleur");
        this.soliveColorButton = createButton("Solive Couleur");
        this.recouvrementColorButton = createButton("Recouvrement Couleur");
        this.extraColorButton = createButton("Extra Couleur");

        this.afficherPoteauxCheckBox = createCheckBox("Afficher Poteaux");
        this.afficherPoutresCheckBox = createCheckBox("Afficher Poutres");
        this.afficherSolivesCheckBox = createCheckBox("Afficher Solives");
        this.afficherRecouvrementCheckBox = createCheckBox("Afficher Recouvrement");
        this.afficherExtraCheckBox = createCheckBox("Afficher Extra");
        this.afficherDecoreCheckBox = createCheckBox("Afficher décor");

        this.transparencePoteauxCheckBox = createCheckBox("Transparence Poteaux");
        this.transparencePoutresCheckBox = createCheckBox("Transparence Poutres");
        this.transparenceSolivesCheckBox = createCheckBox("Transparence Solives");
        this.transparenceRecouvrementCheckBox = createCheckBox("Transparence Recouvrement");

        // Headings, widgets and 20-pixel spacers are stacked top to bottom in this exact order by
        // the Y_AXIS BoxLayout.
        this.add(createLabel("Graphique"));
        this.add(this.contourCheckBox);
        this.add(this.ombresCheckBox);
        this.add(createSpacer());

        this.add(createLabel("Éclairage"));
        this.add(this.heureSlider);
        this.add(createSpacer());

        this.add(createLabel("Couleurs"));
        this.add(this.texturesCheckBox);
        this.add(this.poteauxColorButton);
        this.add(this.poutreColorButton);
        this.add(this.soliveColorButton);
        this.add(this.recouvrementColorButton);
        this.add(this.extraColorButton);
        this.add(createSpacer());

        this.add(createLabel("Affichage"));
        this.add(this.afficherPoteauxCheckBox);
        this.add(this.afficherPoutresCheckBox);
        this.add(this.afficherSolivesCheckBox);
        this.add(this.afficherRecouvrementCheckBox);
        this.add(this.afficherExtraCheckBox);
        this.add(this.afficherDecoreCheckBox);
        this.add(createSpacer());

        this.add(createLabel("Transparence"));
        this.add(this.transparencePoteauxCheckBox);
        this.add(this.transparencePoutresCheckBox);
        this.add(this.transparenceSolivesCheckBox);
        this.add(this.transparenceRecouvrementCheckBox);

        // Only ticks 6, 12 and 18 get text labels; the values in between have none.
        Hashtable<Integer, JLabel> labelTable = new Hashtable<>();
        JLabel matin = new JLabel("Matin");
        matin.setFont(matin.getFont().deriveFont(TEXT_SIZE));

        labelTable.put(6, matin);
        labelTable.put(12, new JLabel("Midi"));
        labelTable.put(18, new JLabel("Soir"));

        heureSlider.setLabelTable(labelTable);
        heureSlider.setPaintLabels(true);

        // JColorChooser.showDialog is modal and returns null when cancelled, so the previous color
        // is put back before valueChangedHandler rebuilds the DTO.
        poteauxColorButton.addActionListener(e -> {
            final Color currentColor = this.poteauxColor;
            final Color choseColor = JColorChooser.showDialog(this, "Select a color", this.poteauxColor);
            this.poteauxColor = choseColor;
            if (!Optional.ofNullable(choseColor).isPresent()) {
                this.poteauxColor = currentColor;
            }
            valueChangedHandler();
        });
        poutreColorButton.addActionListener(e -> {
            final Color currentColor = this.poutresColor;
            final Color choseColor = JColorChooser.showDialog(this, "Select a color", this.poutresColor);
            this.poutresColor = choseColor;
            if (!Optional.ofNullable(choseColor).isPresent()) {
                this.poutresColor = currentColor;
            }
            valueChangedHandler();
        });
        soliveColorButton.addActionListener(e -> {
            final Color currentColor = this.solivesColor;
            final Color choseColor = JColorChooser.showDialog(this, "Select a color", this.solivesColor);
            this.solivesColor = choseColor;
            if (!Optional.ofNullable(choseColor).isPresent()) {
                this.solivesColor = currentColor;
            }
            valueChangedHandler();
        });
        recouvrementColorButton.addActionListener(e -> {
            final Color currentColor = this.recouvrementColor;
            // The recouvrement and extra dialogs are placed relative to this panel's container
            // instead of the panel itself.
            final Color choseColor = JColorChooser.showDialog(this.getParent(), "Select a color", this.recouvrementColor);
            this.recouvrementColor = choseColor;
            if (!Optional.ofNullable(choseColor).isPresent()) {
                this.recouvrementColor = currentColor;
            }
            valueChangedHandler();
        });
        extraColorButton.addActionListener(e -> {
            final Color currentColor = this.extraColor;
            final Color choseColor = JColorChooser.showDialog(this.getParent(), "Select a color", this.extraColor);
            this.extraColor = choseColor;
            if (!Optional.ofNullable(choseColor).isPresent()) {
                this.extraColor = currentColor;
            }
            valueChangedHandler();
        });

        // The widgets are filled before setChangeListener runs, so setUIValues here raises no
        // change events and the rafraichissement flag is not needed yet.
        this.displayOptionsDTO = patioControleur.getDisplayOptionsDTO();
        setUIValues();
        patioControleur.attach(this);
        setChangeListener();
    }

    /**
     * Shared styling for the five color buttons; their action listeners are added in the
     * constructor, not in setChangeListener.
     */
    private JButton createButton(String buttonName) {
        JButton button = new JButton(buttonName);
        button.setFont(button.getFont().deriveFont(TEXT_SIZE));
        button.setForeground(ColorPalette.TEXT);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setVerticalAlignment(SwingConstants.CENTER);
        button.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        return button;
    }

    /**
     * Shared styling for every check box in the panel.
     */
    private JCheckBox createCheckBox(String buttonName) {
        JCheckBox checkBox = new JCheckBox(buttonName);
        checkBox.setFont(checkBox.getFont().deriveFont(TEXT_SIZE));
        checkBox.setForeground(ColorPalette.TEXT);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setVerticalAlignment(SwingConstants.CENTER);
        checkBox.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        return checkBox;
    }

    /**
     * Swing raises change events on a check box for rollover, press and arm as well as selection,
     * and on a slider for every step of a drag, so valueChangedHandler runs often and relies on
     * its equality check to avoid repeat sends.
     */
    private void setChangeListener() {
        this.contourCheckBox.addChangeListener(this);
        this.ombresCheckBox.addChangeListener(this);
        this.heureSlider.addChangeListener(this);
        this.texturesCheckBox.addChangeListener(this);
        this.afficherPoteauxCheckBox.addChangeListener(this);
        this.afficherPoutresCheckBox.addChangeListener(this);
        this.afficherSolivesCheckBox.addChangeListener(this);
        this.afficherRecouvrementCheckBox.addChangeListener(this);
        this.afficherExtraCheckBox.addChangeListener(this);
        this.afficherDecoreCheckBox.addChangeListener(this);
        this.transparencePoteauxCheckBox.addChangeListener(this);
        this.transparencePoutresCheckBox.addChangeListener(this);
        this.transparenceSolivesCheckBox.addChangeListener(this);
        this.transparenceRecouvrementCheckBox.addChangeListener(this);
    }

    private JLabel createLabel(String text) {
        // The HTML wrapper underlines the heading text.
        JLabel label = new JLabel(String.format("<HTML><U>%s</U></HTML>", text));
        label.setFont(label.getFont().deriveFont(TEXT_SIZE));
        label.setForeground(ColorPalette.TEXT);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        return label;
    }

    /**
     * Fixed 20-pixel vertical gap placed between sections.
     */
    private Component createSpacer() {
        return Box.createRigidArea(new Dimension(0, 20));
    }

    /**
     * Starts from the given DTO and overwrites each field the panel shows with the current
     * check-box states, slider value and color fields, returning a new DTO.
     */
    private DisplayOptionsDTO createDisplayOptionsDTO(DisplayOptionsDTO displayOptionsDTO) {
        return new DisplayOptionsDTO.DisplayOptionsDTOBuilder(displayOptionsDTO)
                .withWireFrame(this.contourCheckBox.isSelected())
                .withOmbres(this.ombresCheckBox.isSelected())
                .withHeure(this.heureSlider.getValue())
                .withTextures(this.texturesCheckBox.isSelected())
                .withPoteauxColor(this.poteauxColor)
                .withPoutreColor(this.poutresColor)
                .withSoliveColor(this.solivesColor)
                .withRecouvrementColor(this.recouvrementColor)
                .withExtraColor(this.extraColor)
                .withAffichagePoteaux(this.afficherPoteauxCheckBox.isSelected())
                .withAffichagePoutres(this.afficherPoutresCheckBox.isSelected())
                .withAffichageSolives(this.afficherSolivesCheckBox.isSelected())
                .withAffichageRecouvrement(this.afficherRecouvrementCheckBox.isSelected())
                .withAffichageExtra(this.afficherExtraCheckBox.isSelected())
                .withAffichageDecore(this.afficherDecoreCheckBox.isSelected())
                .withTransparencePoteaux(this.transparencePoteauxCheckBox.isSelected())
                .withTransparencePoutres(this.transparencePoutresCheckBox.isSelected())
                .withTransparenceSolives(this.transparenceSolivesCheckBox.isSelected())
                .withTransparenceRecouvrement(this.transparenceRecouvrementCheckBox.isSelected())
                .build();
    }

    /**
     * Copies every DTO value into the widgets and color fields; once listeners exist, each
     * setSelected or setValue that changes a widget fires an event mid-fill, which is why update
     * raises the flag around this call.
     */
    private void setUIValues() {
        this.contourCheckBox.setSelected(this.displayOptionsDTO.isWireFrame());
        this.ombresCheckBox.setSelected(this.displayOptionsDTO.isOmbres());
        this.heureSlider.setValue(this.displayOptionsDTO.getHeure());
        this.texturesCheckBox.setSelected(this.displayOptionsDTO.isTextures());
        this.poteauxColor = this.displayOptionsDTO.getPoteauxColor();
        this.poutresColor = this.displayOptionsDTO.getPoutreColor();
        this.solivesColor = this.displayOptionsDTO.getSoliveColor();
        this.recouvrementColor = this.displayOptionsDTO.getRecouvrementColor();
        this.extraColor = this.displayOptionsDTO.getExtraColor();
        this.afficherPoteauxCheckBox.setSelected(this.displayOptionsDTO.isAffichagePoteaux());
        this.afficherPoutresCheckBox.setSelected(this.displayOptionsDTO.isAffichagePoutres());
        this.afficherSolivesCheckBox.setSelected(this.displayOptionsDTO.isAffichageSolives());
        this.afficherRecouvrementCheckBox.setSelected(this.displayOptionsDTO.isAffichageRecouvrement());
        this.afficherExtraCheckBox.setSelected(this.displayOptionsDTO.isAffichageExtra());
        this.afficherDecoreCheckBox.setSelected(this.displayOptionsDTO.isAffichageDecore());
        this.transparencePoteauxCheckBox.setSelected(this.displayOptionsDTO.isTransparencePoteaux());
        this.transparencePoutresCheckBox.setSelected(this.displayOptionsDTO.isTransparencePoutres());
        this.transparenceSolivesCheckBox.setSelected(this.displayOptionsDTO.isTransparenceSolives());
        this.transparenceRecouvrementCheckBox.setSelected(this.displayOptionsDTO.isTransparenceRecouvrement());
    }

    /**
     * Single path for all user edits: check boxes and slider through stateChanged, color buttons
     * directly.
     */
    private void valueChangedHandler() {
        // Events raised by update's refill are dropped here so a half-filled panel is never turned
        // into a DTO.
        if (rafraichissement) {
            return;
        }
        DisplayOptionsDTO newDisplayOptionsDTO = createDisplayOptionsDTO(this.displayOptionsDTO);
        // Only a real difference updates the stored DTO and is sent with PATIO_CHANGE; rollover
        // events or a slider dragged back to its old value produce an equal DTO and send nothing.
        if (!this.displayOptionsDTO.equals(newDisplayOptionsDTO)) {
            this.displayOptionsDTO = newDisplayOptionsDTO;
            this.patioControleur.setDisplayOptions(newDisplayOptionsDTO, PatioControleur.PATIO_CHANGE);
        }
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        valueChangedHandler();
    }

    @Override
    public void update(int eventType) {
        // Other event types, including the PATIO_CHANGE this panel passes to setDisplayOptions,
        // leave the widgets and stored DTO untouched.
        if(eventType == PatioControleur.INIT || eventType == PatioControleur.LOAD_STATE) {
            // Change events raised while the widgets are refilled are ignored, so a half-refilled
            // panel is never sent back over the loaded options.
            this.displayOptionsDTO = this.patioControleur.getDisplayOptionsDTO();
            rafraichissement = true;
            setUIValues();
            rafraichissement = false;
        }
    }
}
