/*
 * Runs each user-facing job of the program end to end. A fresh PatioControleur, Engin3D,
 * UndoRedoHandler and main panel are built before every test. Controls are found by walking the
 * Swing component tree and are driven directly: field values are set, buttons clicked and mouse
 * listeners called. Results are read back from the controller, the engine, panel texts, rendered
 * images and files written to a temporary folder. Renders are compared pixel by pixel, and STL
 * exports are parsed as binary STL to count and check their triangles.
 */
package GUI;

import Domain.DisplayOptionsDTO;
import Domain.Engin3D;
import Domain.GlobalSettings;
import Domain.ListePieces;
import Domain.PatioControleur;
import Domain.PatioFeatures;
import Domain.PatioOptionsDTO;
import Domain.UndoRedoHandler;
import Domain.Validation;
import Domain.Drawing.PaintPatio;
import Domain.Piece.ExtraPatio;
import Domain.Piece.Piece;

import GUI.Menu.MainMenu;
import GUI.SettingsPanel.WhatYouSeeIsWhatYouGetPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One test per job of the program, through the classes joined as AfficherPatio and SetUpUI join
 * them: a PatioControleur on a real Engin3D and the panels of SetUpUI.generateMainPanel.
 */
class PatioJobsTest {
    private Engin3D engine;
    private PatioControleur controleur;
    private UndoRedoHandler undoRedo;
    private JPanel mainPanel;

    /**
     * JUnit creates this folder for each test; the exported STL, image and saved patio files go
     * here.
     */
    @TempDir
    Path dossier;

    @BeforeEach
    void demarrer() {
        // These are rebuilt before every test, so no camera, option or price change carries over.
        engine = new Engin3D();
        controleur = new PatioControleur(engine);
        undoRedo = new UndoRedoHandler(controleur);
        // The main panel is built on the same controller and handler, so its controls act on them.
        mainPanel = SetUpUI.generateMainPanel(controleur, undoRedo);
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Component> List<T> trouver(Container racine, Class<T> type, Predicate<T> filtre) {
        // The search is depth-first in layout order: a match is listed before any matches nested
        // inside it. This fixes the indices that the field and spinner lookups rely on.
        List<T> res = new ArrayList<>();
        for (Component c : racine.getComponents()) {
            if (type.isInstance(c) && filtre.test(type.cast(c))) {
                res.add(type.cast(c));
            }
            // Every container is searched, matching ones included, so nested matches are found
            // too.
            if (c instanceof Container) {
                res.addAll(trouver((Container) c, type, filtre));
            }
        }
        return res;
    }

    private <T extends Component> T un(Class<T> type) {
        // Takes the first match; List.get throws IndexOutOfBoundsException when nothing matches,
        // which fails the test.
        return trouver(mainPanel, type, c -> true).get(0);
    }

    private AbstractButton bouton(String texteOuBulle) {
        // Matches the visible text or the tooltip, so a button can be named by either.
        return trouver(mainPanel, AbstractButton.class,
                b -> texteOuBulle.equals(b.getText()) || texteOuBulle.equals(b.getToolTipText())).get(0);
    }

    /** WYSIWYG fields in layout order: Portée, Espacement, Largeur, Quantité poutres, ... */
    private JFormattedTextField champWysiwyg(int indice) {
        // The index follows the depth-first order of trouver within the WYSIWYG panel.
        return trouver(un(WhatYouSeeIsWhatYouGetPanel.class), JFormattedTextField.class, c -> true).get(indice);
    }

    private String texte(Class<? extends Container> panneau) {
        return trouver(un(panneau), JTextArea.class, c -> true).get(0).getText();
    }

    private JLabel etiquetteOutils(String debut) {
        return trouver(un(ToolsPanel.class), JLabel.class,
                l -> l.getText() != null && l.getText().startsWith(debut)).get(0);
    }

    private JLabel indicateurValidite() {
        // The validity indicator is the first ToolsPanel label that carries an icon; its tooltip
        // says whether the patio is valid.
        return trouver(un(ToolsPanel.class), JLabel.class, l -> l.getIcon() != null).get(0);
    }

    private int triangles(File stl) throws Exception {
        byte[] octets = Files.readAllBytes(stl.toPath());
        // Binary STL has an 80-byte header, a little-endian triangle count at offset 80, then 50
        // bytes per triangle, so the file length must be 84 + 50n.
        int n = ByteBuffer.wrap(octets, 80, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        assertEquals(84 + 50 * n, octets.length);
        return n;
    }

    private static int pixelsDifferents(BufferedImage a, BufferedImage b) {
        // Counts the pixels whose ARGB values differ; b must be at least as large as a.
        int diff = 0;
        for (int i = 0; i < a.getWidth(); i++) {
            for (int j = 0; j < a.getHeight(); j++) {
                if (a.getRGB(i, j) != b.getRGB(i, j)) {
                    diff++;
                }
            }
        }
        return diff;
    }

    private BufferedImage rendu() {
        BufferedImage img = (BufferedImage) engine.render();
        // Copies the frame into a new ARGB image, so each snapshot keeps its own pixels whatever
        // the engine later does with the image it returned.
        BufferedImage copie = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        copie.getGraphics().drawImage(img, 0, 0, null);
        return copie;
    }

    private void glisser(PaintPatio vue, int bouton, int dx, int dy) {
        int masque = bouton == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK;
        // Presses at (100, 100), drags once by (dx, dy) with the button mask held, then releases
        // with no mask. The first registered listeners are called directly, so their calls run on
        // this thread.
        vue.getMouseListeners()[0].mousePressed(new MouseEvent(vue, MouseEvent.MOUSE_PRESSED, 0, masque, 100, 100, 1, false, bouton));
        vue.getMouseMotionListeners()[0].mouseDragged(new MouseEvent(vue, MouseEvent.MOUSE_DRAGGED, 0, masque, 100 + dx, 100 + dy, 1, false, bouton));
        vue.getMouseListeners()[0].mouseReleased(new MouseEvent(vue, MouseEvent.MOUSE_RELEASED, 0, 0, 100 + dx, 100 + dy, 1, false, bouton));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    void demarrageConstruitLaFenetreEtLePatioParDefaut() {
        // The menu bar is built apart from the main panel; its first two menus must be File and
        // Export.
        MainMenu menu = new MainMenu(controleur, undoRedo);
        assertEquals("File", menu.getMenu(0).getText().trim());
        assertEquals("Export", menu.getMenu(1).getText().trim());
        JTabbedPane onglets = un(JTabbedPane.class);
        assertEquals(List.of("WYSIWYG", "Magic", "Display Options", "Prix"),
                List.of(onglets.getTitleAt(0), onglets.getTitleAt(1), onglets.getTitleAt(2), onglets.getTitleAt(3)));
        assertNotNull(un(PaintPatio.class));
        // The icon image must be on the classpath.
        assertNotNull(getClass().getResource("/images/lama.png"));
        // A default patio with pieces must exist and be listed before any user input.
        assertFalse(controleur.getCurrentPatio().getPieces().isEmpty());
        assertTrue(texte(ListePiecesPanel.class).startsWith("Liste des pièces de votre patio"));
    }

    @Test
    void vue3DDessineLePatioCentre() {
        BufferedImage img = rendu();
        // Builds the bounding box of every pixel whose ID maps to a piece. The image is 500 x 500
        // (see exporterImage), so 250 is its centre.
        int minX = img.getWidth(), maxX = 0, minY = img.getHeight(), maxY = 0;
        for (int i = 0; i < img.getWidth(); i++) {
            for (int j = 0; j < img.getHeight(); j++) {
                if (controleur.getPieceFromID(engine.getID(i, j)) != null) {
                    // Alpha, the top 8 bits, must be non-zero wherever a piece is hit.
                    assertNotEquals(0, img.getRGB(i, j) >>> 24, "a piece's pixel is drawn");
                    minX = Math.min(minX, i); maxX = Math.max(maxX, i);
                    minY = Math.min(minY, j); maxY = Math.max(maxY, j);
                }
            }
        }
        assertTrue(minX < 250 && 250 < maxX && minY < 250 && 250 < maxY, "the patio lies around the centre of the view");
    }

    @Test
    void cameraOrbiteDeplaceEtZoome() {
        PaintPatio vue = un(PaintPatio.class);
        List<Throwable> erreurs = new ArrayList<>();
        Thread.UncaughtExceptionHandler precedent = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown in other threads would not fail the test by themselves, so this
        // handler collects them. The finally block restores the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> erreurs.add(e));
        try {
            for (int i = 0; i < 6; i++) {
                // Makes six left-drags of 30 px to the right and -20 to +5 px vertically, each
                // followed by a render.
                glisser(vue, MouseEvent.BUTTON1, 30, -20 + 5 * i);
                rendu();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(precedent);
        }
        assertEquals(0, erreurs.size(), "no render thread fails while orbiting");
        assertFalse(engine.getPerspProj(), "left-drag switches to orthographic");
        assertEquals(45, controleur.getEngineSettings().getPhi(), 0.001);
        assertEquals(-180, controleur.getEngineSettings().getDelta(), 0.001);

        float echelle = engine.getLength(60);
        // One wheel notch (rotation 1) must scale projected lengths by 1.2.
        vue.getMouseWheelListeners()[0].mouseWheelMoved(new MouseWheelEvent(vue, MouseEvent.MOUSE_WHEEL, 0, 0,
                100, 100, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        assertEquals(echelle * 1.2f, engine.getLength(60), 0.01);

        BufferedImage avant = rendu();
        // A 60 px right-drag must change more than 1/20 of the pixels, which is 12,500 of 250,000
        // at 500 x 500.
        glisser(vue, MouseEvent.BUTTON3, 60, 0);
        assertTrue(pixelsDifferents(avant, rendu()) > avant.getWidth() * avant.getHeight() / 20);
    }

    @Test
    void pieceSurvoleeEstMiseEnEvidence() {
        // Textures are off so the sampled colour does not depend on texture detail.
        engine.setTextures(false);
        // (250, 240) is just above the centre, where the default view shows a piece.
        int normal = rendu().getRGB(250, 240);
        String id = engine.getID(250, 240);
        Piece piece = controleur.getPieceFromID(id);
        assertNotNull(piece);
        engine.setHighlight(id);
        assertNotEquals(normal, rendu().getRGB(250, 240));
    }

    @Test
    void vuesPredefiniesEtRecentrage() {
        BufferedImage face = rendu();
        // The preset views set the angles: Top gives phi 0 in perspective, Side gives phi 90 and
        // delta -90, and Front gives delta 0.
        bouton("Top").doClick();
        assertTrue(engine.getPerspProj());
        assertEquals(0, engine.getPhi(), 0.001);
        bouton("Side").doClick();
        assertEquals(90, engine.getPhi(), 0.001);
        assertEquals(-90, engine.getDelta(), 0.001);
        bouton("Front").doClick();
        assertEquals(0, engine.getDelta(), 0.001);

        // Shifting the view must change more than 5% of the pixels; Centrer must bring the view
        // back to within 1% of the first render.
        engine.engineShift(0.1f, 0.05f);
        assertTrue(pixelsDifferents(face, rendu()) > face.getWidth() * face.getHeight() / 20);
        bouton("Centrer").doClick();
        assertTrue(pixelsDifferents(face, rendu()) < face.getWidth() * face.getHeight() / 100);
    }

    @Test
    void annulerEtRetablir() {
        JFormattedTextField portee = champWysiwyg(0);
        // Field values are strings in inch notation; setting one updates the controller at once.
        portee.setValue("130");
        assertEquals(130, controleur.getPatioOptionsDTO().getPorteSolives());

        bouton("Undo").doClick();
        assertEquals(124, controleur.getPatioOptionsDTO().getPorteSolives());
        assertEquals("124", portee.getValue());
        // The joist line reads 124 + 4.5 = 128.5 again, so the piece list follows the undo too.
        assertTrue(texte(ListePiecesPanel.class).contains("128.5"));

        bouton("Redo").doClick();
        assertEquals(130, controleur.getPatioOptionsDTO().getPorteSolives());
        assertEquals("130", portee.getValue());
    }

    @Test
    void indicateurDeValiditeEtDimensions() {
        // Dimensions are shown as inch fractions, so the default length prints as 266 1/2 rather
        // than 266.5.
        assertEquals("Longueur: 266 1/2", etiquetteOutils("Longueur").getText());
        assertEquals("Largeur: 183", etiquetteOutils("Largeur").getText());
        assertEquals("Patio valide!", indicateurValidite().getToolTipText());

        // A spacing of 14 exceeds the 12 in allowed with a 5/4 covering, which turns the indicator
        // invalid.
        champWysiwyg(1).setValue("14");
        assertEquals("Patio pas valide!", indicateurValidite().getToolTipText());
    }

    @Test
    void modifierLePatioDansWysiwyg() {
        String listeAvant = texte(ListePiecesPanel.class);
        // A beam width typed as a fraction is stored as 150.5 in the options and on the patio, and
        // is shown back as a fraction.
        champWysiwyg(2).setValue("150 1/2");
        assertEquals(150.5f, controleur.getPatioOptionsDTO().getLargeurPoutres());
        assertEquals(150.5f, controleur.getCurrentPatio().getLargeurPatio());
        assertEquals("Largeur: 150 1/2", etiquetteOutils("Largeur").getText());
        assertNotEquals(listeAvant, texte(ListePiecesPanel.class));
    }

    @Test
    void ajusterLesSolives() {
        champWysiwyg(1).setValue("11");
        // From a requested 11, 180 / 11 = 16.4 gaps rounds up to 17, giving 10.59 in; 17 is the
        // fewest gaps whose spacing is not over 11, since 16 would give 11.25.
        bouton("FitSolive Patio").doClick();
        // (183 - 2 * 1.5) / 17 joist gaps: never wider than the spacing asked for
        assertEquals(180f / 17, controleur.getPatioOptionsDTO().getEspacementSolives());
    }

    @Test
    void validationStructurelleListeLesAvertissements() {
        champWysiwyg(1).setValue("14");
        // Each warning appears in the panel prefixed with "- "; a valid patio leaves the text
        // empty.
        assertTrue(texte(ValidationMessagesPanel.class)
                .contains("- L'espacement des solvies est trop grandes pour avoir un recouvrement 5/4."));
        champWysiwyg(1).setValue("12");
        assertEquals("", texte(ValidationMessagesPanel.class));
    }

    @Test
    void patioLeMoinsCher() {
        JTabbedPane onglets = un(JTabbedPane.class);
        // Tab 1 is Magic; its first two fields are the length and the width.
        onglets.setSelectedIndex(1);
        List<JFormattedTextField> champs = trouver((Container) onglets.getComponentAt(1), JFormattedTextField.class, c -> true);
        champs.get(0).setValue("96");
        champs.get(1).setValue("48");
        bouton("Generate Patio").doClick();

        // Generating switches back to the WYSIWYG tab and loads the chosen options. Both the
        // stored validation and a fresh Validation accept them.
        assertEquals(0, onglets.getSelectedIndex());
        assertEquals(48f, controleur.getPatioOptionsDTO().getLargeurPoutres());
        assertEquals("48", champWysiwyg(2).getValue());
        assertTrue(controleur.getPatioValidationDTO().isValid());
        assertTrue(new Validation(controleur.getPatioOptionsDTO()).isPatioValid);
        assertEquals(96f, controleur.getMagicPatioDTO().getLongueurPatio());
    }

    @Test
    void optionsAffichage() throws Exception {
        // Tab 2 holds the display options.
        Container options = (Container) un(JTabbedPane.class).getComponentAt(2);
        File avant = dossier.resolve("avant.stl").toFile();
        // Saves an STL of the default view to compare triangle counts after the toggles.
        engine.saveSTL(avant.getPath());

        for (String nom : List.of("Transparence Poutres", "WireFrame", "Afficher Solives")) {
            trouver(options, JCheckBox.class, c -> nom.equals(c.getText())).get(0).doClick();
            assertNotNull(rendu());
        }
        // After the three toggles, contours are on, an extra colour is set, piece kind 2 is
        // transparent and kind 3 is hidden.
        assertTrue(engine.getContour());
        DisplayOptionsDTO sansCouleur = new DisplayOptionsDTO.DisplayOptionsDTOBuilder(controleur.getDisplayOptionsDTO()).withExtraColor(null).build();
        assertNotEquals(sansCouleur, controleur.getDisplayOptionsDTO());
        assertTrue(engine.getTranspieces(2));
        assertFalse(engine.getAffichagePieces(3));

        File apres = dossier.resolve("apres.stl").toFile();
        engine.saveSTL(apres.getPath());
        // Hidden pieces are left out of the export, so the second file has fewer triangles.
        assertTrue(triangles(apres) < triangles(avant));
    }

    @Test
    void prixChangeLeTotal() {
        float total = controleur.getPrixTotal();
        List<JSpinner> spinners = trouver((Container) un(JTabbedPane.class).getComponentAt(3), JSpinner.class, c -> true);
        // Spinner 2 of the Prix tab is the 2 x 8 price. Raising it to 2.0 raises the total, and
        // the list shows the total with two decimals.
        spinners.get(2).setValue(2.0d); // 2 x 8
        assertEquals(2.0f, controleur.getPrix().get("2x8"));
        assertTrue(controleur.getPrixTotal() > total);
        assertTrue(texte(ListePiecesPanel.class).contains(String.format("Total:  %.2f$", controleur.getPrixTotal())));
    }

    @Test
    void listeDesPieces() {
        String liste = texte(ListePiecesPanel.class);
        assertTrue(liste.contains("6 Poteaux :  6\" x 6\" x 42.0"));
        assertTrue(liste.contains("9 Poutres :  2\" x 10\" x 183.0\""));
        // ExtraPatio pieces are left out of the formatted list; every other piece is counted once
        // across its entries.
        long listees = controleur.getCurrentPatio().getPieces().stream().filter(p -> !(p instanceof ExtraPatio)).count();
        long comptees = 0;
        for (long n : new ListePieces(controleur).getListePiecesFormate(controleur.getCurrentPatio()).values()) {
            comptees += n;
        }
        assertEquals(listees, comptees);
        // The controller's total must equal computeCost on the current patio and prices, and it
        // closes the list text.
        assertEquals(ListePieces.computeCost(controleur.getCurrentPatio(), controleur.getPrix()), controleur.getPrixTotal());
        assertTrue(liste.endsWith(String.format("Total:  %.2f$", controleur.getPrixTotal())));
    }

    @Test
    void enregistrerEtOuvrir() throws Exception {
        champWysiwyg(0).setValue("100");
        JCheckBox solives = trouver(mainPanel, JCheckBox.class, c -> "Afficher Solives".equals(c.getText())).get(0);
        JCheckBox textures = trouver(mainPanel, JCheckBox.class, c -> "Textures".equals(c.getText())).get(0);
        textures.doClick();
        solives.doClick();
        PatioOptionsDTO enregistre = controleur.getPatioOptionsDTO();

        File fichier = dossier.resolve("test.patio").toFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fichier))) {
            // The saved file is a Java-serialized PatioFeatures built from the controller's global
            // settings.
            out.writeObject(new PatioFeatures(controleur.getGlobalSettings()));
        }

        champWysiwyg(0).setValue("120");
        solives.doClick();
        textures.doClick();

        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fichier))) {
            // LOAD_STATE must restore the options, the WYSIWYG field and both display checkboxes,
            // and the engine must hide piece kind 3 again.
            controleur.setPatioFeatures((PatioFeatures) in.readObject(), PatioControleur.LOAD_STATE);
        }
        assertEquals(enregistre, controleur.getPatioOptionsDTO());
        assertEquals("100", champWysiwyg(0).getValue());
        assertFalse(solives.isSelected());
        assertFalse(textures.isSelected());
        assertFalse(controleur.getDisplayOptionsDTO().isAffichageSolives());
        assertFalse(engine.getAffichagePieces(3));

        GlobalSettings sauve = controleur.getGlobalSettings().copy();
        champWysiwyg(0).setValue("120");
        // openPatio takes a GlobalSettings copy directly and must restore the same options.
        controleur.openPatio(sauve);
        assertEquals(enregistre, controleur.getPatioOptionsDTO());
    }

    @Test
    void exporterImage() throws Exception {
        rendu();
        File png = dossier.resolve("vue.png").toFile();
        // The exported image must keep the 500 x 500 render size.
        engine.saveImage(png.getPath());
        BufferedImage lue = ImageIO.read(png);
        assertEquals(500, lue.getWidth());
        assertEquals(500, lue.getHeight());
    }

    @Test
    void exporterStl() throws Exception {
        File stl = dossier.resolve("patio.stl").toFile();
        engine.saveSTL(stl.getPath());
        // 12 triangles per piece, 2 for the ground, plus the stair covers
        int n = triangles(stl);
        int pieces = controleur.getCurrentPatio().getPieces().size();
        assertTrue(n >= 12 * pieces + 2);

        // After the 2 ground triangles come 12 per piece; each normal points out of its piece.
        ByteBuffer f = ByteBuffer.wrap(Files.readAllBytes(stl.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        for (int p = 0; p < pieces; p++) {
            float[][] milieux = new float[12][3];
            float[] centre = new float[3];
            for (int t = 0; t < 12; t++) {
                // In the record of triangle 2 + 12p + t, the normal is at byte 0 and the three
                // vertices at bytes 12, 24 and 36, each as three floats.
                int o = 84 + 50 * (2 + 12 * p + t);
                for (int k = 0; k < 3; k++) {
                    milieux[t][k] = (f.getFloat(o + 12 + 4 * k) + f.getFloat(o + 24 + 4 * k) + f.getFloat(o + 36 + 4 * k)) / 3;
                    // The mean of the 12 triangle midpoints stands for the piece centre; for a
                    // closed box it lies inside the box.
                    centre[k] += milieux[t][k] / 12;
                }
            }
            for (int t = 0; t < 12; t++) {
                int o = 84 + 50 * (2 + 12 * p + t);
                float dot = 0;
                for (int k = 0; k < 3; k++) {
                    dot += f.getFloat(o + 4 * k) * (milieux[t][k] - centre[k]);
                }
                // A positive dot product between the normal and the midpoint's offset from the
                // centre means the normal faces outward.
                assertTrue(dot > 0, "piece " + p + ", triangle " + t);
            }
        }
    }
}
