/*
 * Builds the top toolbar: undo and redo buttons, three camera view presets, a recenter button, an
 * icon showing whether the patio passes validation and two labels with its length and width. It
 * observes the controller, and on PATIO_CHANGE, INIT or LOAD_STATE events it reads the validation
 * DTO and the current patio to refresh the icon and labels. The view buttons send the controller a
 * new engine settings object copied from the current one. The recenter button instead acts on the
 * shared 3D engine directly and then asks the controller to repaint.
 */
package GUI;

import Domain.Engin3D;
import Domain.EngineDTO;
import Domain.Observer;
import Domain.Patio;
import Domain.PatioControleur;
import Domain.PatioValidationDTO;
import Domain.UndoRedoHandler;
import Domain.UtilPouces;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ToolsPanel extends JPanel implements Observer {
    private final PatioControleur patioControleur;
    private final UndoRedoHandler undoRedoHandler;
    /**
     * Taken from the controller once, in the constructor; only the recenter button uses it
     * directly.
     */
    private final Engin3D engine3d;

    private final JLabel validityIndicator;
    /**
     * Both icons are scaled once to 28 px and reused, so each validity change just swaps the
     * label's icon.
     */
    private final ImageIcon validIcon;
    private final ImageIcon invalidIcon;

    private final JLabel longueurInfo;
    private final JLabel largeurInfo;

    public ToolsPanel(PatioControleur patioControleur, UndoRedoHandler undoRedoHandler){
        // Left-aligned FlowLayout with zero gaps places the 32 px buttons edge to edge in the
        // order they are added below.
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.setPreferredSize(new Dimension(1200, 32));
        this.setBackground(ColorPalette.BACKGROUND);
        this.undoRedoHandler = undoRedoHandler;
        this.patioControleur = patioControleur;
        this.engine3d = patioControleur.getEngin3d();

        JButton undo = createUndoButton();
        JButton redo = createRedoButton();

        JButton top = createTopButton();
        JButton front = createFrontButton();
        JButton side = createSideButton();
        JButton centrer = createCentrerButton();

        // The icons must be created before createValidityIndicator, because it reads validIcon; if
        // the order were swapped, the label would start with a null icon.
        invalidIcon = new ImageIcon(new ImageIcon(getClass().getResource("/images/notValidIcon.png"), "Not valid patio icon").getImage().getScaledInstance(28, 28, Image.SCALE_SMOOTH));
        validIcon = new ImageIcon(new ImageIcon(getClass().getResource("/images/validIcon.png"), "Valid patio icon").getImage().getScaledInstance(28, 28, Image.SCALE_SMOOTH));
        validityIndicator = createValidityIndicator();

        longueurInfo = createTextLabel();
        largeurInfo = createTextLabel();

        // The add order sets the on-screen order: undo, redo, three views, recenter, validity,
        // then the two dimension labels.
        add(undo);
        add(redo);
        add(top);
        add(front);
        add(side);
        add(centrer);
        add(validityIndicator);
        add(longueurInfo);
        add(largeurInfo);

        // Attached before the first update, which fills the labels as on INIT.
        patioControleur.attach(this);
        update(PatioControleur.INIT);
    }

    /**
     * Utilitaire afin de créer un simple bouton.
     * @param icon The icon to display on the button
     */
    private JButton createClassicButton(Icon icon, String buttonName){
        // Gives a button the shared 32 px size, 1 px black border and palette colors; the caller
        // adds the action listener.
        JButton button = new JButton(icon);
        button.setBackground(ColorPalette.BACKGROUND);
        button.setForeground(ColorPalette.TEXT);
        button.setPreferredSize(new Dimension(32, 32));
        button.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS, 1));
        button.setToolTipText(buttonName);
        return button;
    }
    private JLabel createClassicLabel(){
        JLabel label = new JLabel();
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setPreferredSize(new Dimension(32, 32));
        label.setBackground(ColorPalette.BACKGROUND);
        label.setForeground(ColorPalette.TEXT);
        label.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS, 1));
        return label;
    }



    /**
     * Creates the button for the top view of the canva
     * @return The button
     */
    private JButton createTopButton() {
        // Every view icon is scaled to 28 px so it fits inside the 32 px button with its 1 px
        // border.
        Icon icon = new ImageIcon(new ImageIcon(getClass().getResource("/images/top_view.png")).getImage().getScaledInstance(28, 28, Image.SCALE_SMOOTH));

        JButton top = createClassicButton(icon, "Top");
        top.addActionListener(actionEvent -> {
            // The builder starts from the current settings, so only projection, phi and delta
            // change; phi 0 and delta 0 select the Top view.
            patioControleur.setEngineOptions(
                    new EngineDTO.EngineDTOBuilder(patioControleur.getEngineSettings())
                            .withOrthographicProjection(false)
                            .withPhi(0.0F)
                            .withDelta(0.0F)
                            .build()
            );
        });
        return top;
    }
    /**
     * Creates the button for the front view of the canva
     * @return The button
     */
    private JButton createFrontButton() {
        Icon icon = new ImageIcon(new ImageIcon(getClass().getResource("/images/front_view.png")).getImage().getScaledInstance(28, 28, Image.SCALE_SMOOTH));

        JButton front = createClassicButton(icon, "Front");
        front.addActionListener(actionEvent -> {
            // Same as Top except phi is 90.
            patioControleur.setEngineOptions(
                    new EngineDTO.EngineDTOBuilder(patioControleur.getEngineSettings())
                            .withOrthographicProjection(false)
                            .withPhi(90.0F)
                            .withDelta(0.0F)
                            .build()
            );
        });
        return front;
    }
    /**
     * Creates the button for the side view of the canva
     * @return The button
     */
    private JButton createSideButton() {
        Icon icon = new ImageIcon(new ImageIcon(getClass().getResource("/images/side_view.png")).getImage().getScaledInstance(28, 28, Image.SCALE_SMOOTH));

        JButton side = createClassicButton(icon, "Side");
        side.addActionListener(actionEvent -> {
            // Same as Front, with delta also set to -90.
            patioControleur.setEngineOptions(
                    new EngineDTO.EngineDTOBuilder(patioControleur.getEngineSettings())
                            .withOrthographicProjection(false)
                            .withPhi(90.0F)
                            .withDelta(-90.0F)
                            .build()
            );
        });
        return side;
    }
    private JButton createCentrerButton() {
        Icon icon = new ImageIcon(new ImageIcon(getClass().getResource("/images/centrer.png")).getImage().getScaledInstance(28, 28, Image.SCALE_SMOOTH));

        JButton centrer = createClassicButton(icon, "Centrer");
        centrer.addActionListener(actionEvent -> {
            // The engine's state changes outside setEngineOptions, so trigRepaint is called to
            // redraw the patio.
            engine3d.reCenter();
            patioControleur.trigRepaint();
        });
        return centrer;
    }


    /**
     * Creates the button to redo the last undo.
     * @return The button to redo the last undo.
     */
    private JButton createRedoButton() {
        Icon icon = new ImageIcon(new ImageIcon(getClass().getResource("/images/redo.png")).getImage().getScaledInstance(28, 28, Image.SCALE_SMOOTH));
        // Built inline with the same background, border and size as createClassicButton, but
        // without a text color; the click only calls the handler.
        JButton buttonRedo = new JButton(icon);
        buttonRedo.setBackground(ColorPalette.BACKGROUND);
        buttonRedo.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS, 1));
        buttonRedo.setPreferredSize(new Dimension(32, 32));
        buttonRedo.setToolTipText("Redo");
        buttonRedo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                undoRedoHandler.redo();
            }
        });
        return buttonRedo;
    }
    /**
     * Creates the button to undo the last action
     * @return The button to undo the last action
     */
    private JButton createUndoButton() {
        Icon icon = new ImageIcon(new ImageIcon(getClass().getResource("/images/undo.png")).getImage().getScaledInstance(28, 28, Image.SCALE_SMOOTH));
        // Same layout as the redo button; the labels here change only through later controller
        // events handled by update.
        JButton buttonUndo = new JButton(icon);
        buttonUndo.setBackground(ColorPalette.BACKGROUND);
        buttonUndo.setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS, 1));
        buttonUndo.setPreferredSize(new Dimension(32, 32));
        buttonUndo.setToolTipText("Undo");
        buttonUndo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                undoRedoHandler.undo();
            }
        });
        return buttonUndo;
    }



    /**
     * Changes the icon regarding the valid/invalid patio.
     */
    private void validationHandler(PatioValidationDTO patioValidationDTO){
        // The icon and tooltip always change together, so hovering shows the state that the icon
        // shows.
        if(patioValidationDTO.isValid()){
            validityIndicator.setIcon(validIcon);
            validityIndicator.setToolTipText("Patio valide!");
        } else {
            validityIndicator.setIcon(invalidIcon);
            validityIndicator.setToolTipText("Patio pas valide!");
        }
    }
    /**
     * Update the section info about the patio's sizes
     * @param patio currrent Patio
     */
    private void dimensionsHandler(Patio patio){
        // Both lengths go through UtilPouces.ConvertirDecimalAFraction before display, as in
        // "Longueur: " followed by its result.
        longueurInfo.setText(String.format("Longueur: %s", UtilPouces.ConvertirDecimalAFraction(patio.getLongueurPatio())));
        largeurInfo.setText(String.format("Largeur: %s", UtilPouces.ConvertirDecimalAFraction(patio.getLargeurPatio())));
    }

    private JLabel createValidityIndicator(){
        JLabel indicator = createClassicLabel();
        // Starts in the valid state; the INIT update at the end of the constructor replaces it
        // with the real one.
        indicator.setIcon(validIcon);
        indicator.setToolTipText("Patio Valide!");
        return indicator;
    }
    private JLabel createTextLabel(){
        JLabel label = createClassicLabel();
        // Widens the 32 px classic label to 128 px because it holds text instead of an icon.
        label.setPreferredSize(new Dimension(128, 32));
        return label;
    }



    @Override
    public void update(int patioPathEventType) {
        // Other event types, such as PRICE_CHANGE, leave the icon and labels as they are.
        if (patioPathEventType == PatioControleur.PATIO_CHANGE
                || patioPathEventType == PatioControleur.INIT
                || patioPathEventType == PatioControleur.LOAD_STATE) {
            validationHandler(patioControleur.getPatioValidationDTO());
            dimensionsHandler(patioControleur.getCurrentPatio());
        }
    }
}
