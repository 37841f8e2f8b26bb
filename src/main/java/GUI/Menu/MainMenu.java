/*
 * Builds the menu bar with a File menu that loads and stores a patio as one serialized
 * PatioFeatures object, and an Export menu that hands a chosen path to the 3D engine for a PNG
 * image or an STL file. Each menu item's listener opens its own JFileChooser and acts only when
 * the user approves the dialog. Loading gives the read object to the controller with LOAD_STATE.
 * Saving wraps the controller's current global settings in a new PatioFeatures.
 */
package GUI.Menu;

import Domain.GlobalSettings;
import Domain.PatioControleur;
import Domain.PatioFeatures;
import Domain.UndoRedoHandler;

import GUI.ColorPalette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MainMenu extends JMenuBar implements ActionListener {
    /**
     * Filter pattern for ObjectInputFilter: classes directly in the Domain and Domain.Piece
     * packages, java.awt.Color and java.lang.Enum are accepted, and the trailing "!*" rejects
     * every other class found in the stream.
     */
    private static final String FICHIER_PATIO_CLASSES = "Domain.*;Domain.Piece.*;java.awt.Color;java.lang.Enum;!*";
    private final PatioControleur patioControleur;
    private final UndoRedoHandler undoRedoHandler;
    private GlobalSettings globalSettings;

    /**
     * Both collaborators are stored before the menus are built, because the listeners created
     * there read patioControleur each time they fire; File is added before Export, so it appears
     * to its left.
     */
    public MainMenu(PatioControleur patioControleur, UndoRedoHandler undoRedoHandler) {
        this.undoRedoHandler = undoRedoHandler;
        this.patioControleur = patioControleur;

        setBackground(ColorPalette.BACKGROUND);
        setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS, 1));
        JMenu fileMenu = createFileMenu();
        JMenu exportMenu = createExportMenu();
        add(fileMenu);
        add(exportMenu);
    }

    private JMenu createFileMenu() {
        JMenu fileMenu = new JMenu(" File ");
        fileMenu.setBackground(ColorPalette.BACKGROUND);
        fileMenu.setForeground(ColorPalette.TEXT);

        JMenuItem openPatio = new JMenuItem("Open");
        openPatio.setBackground(ColorPalette.BACKGROUND);
        openPatio.setForeground(ColorPalette.TEXT);
        JMenuItem savePatio = new JMenuItem("Save");
        savePatio.setBackground(ColorPalette.BACKGROUND);
        savePatio.setForeground(ColorPalette.TEXT);

        // Reads exactly one object from the chosen file; an I/O failure, a class refused by the
        // filter or an unknown class ends in the error dialog before setPatioFeatures is reached,
        // so the loaded patio stays as it was.
        openPatio.addActionListener(actionEvent -> {
            JFileChooser fc = new JFileChooser();

            fc.setFileFilter(new FileNameExtensionFilter("Patio File", "patio"));
            // Cancelling or closing the dialog returns another value, so no file is opened.
            if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                String path = fc.getSelectedFile().toString();
                try(FileInputStream file = new FileInputStream(path);
                    ObjectInputStream reader = new ObjectInputStream(file)){
                    // Only the classes that a saved patio holds may be read back.
                    reader.setObjectInputFilter(ObjectInputFilter.Config.createFilter(FICHIER_PATIO_CLASSES));
                    PatioFeatures obj = (PatioFeatures) reader.readObject();
                    patioControleur.setPatioFeatures(obj, PatioControleur.LOAD_STATE);
                }catch(IOException | ClassNotFoundException e){
                    JOptionPane.showMessageDialog(null, "Fichier invalide, veuillez choisir un fichier .patio pour ouvrir un patio!", "Fichier invalide", JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        savePatio.addActionListener(actionEvent -> {
            JFileChooser fc = new JFileChooser();
            // Directories can also be selected; the chosen path then goes through the same
            // extension step below.
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            try {
                fc.setFileFilter(new FileNameExtensionFilter("Patio File", "patio"));
                if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    String file = fc.getSelectedFile().toString();
                    // The check is case-sensitive: "deck" becomes "deck.patio", "deck.patio" is
                    // kept, and "deck.PATIO" becomes "deck.PATIO.patio".
                    if (!file.endsWith(".patio")) {
                        file = file + ".patio";
                    }
                    try (FileOutputStream fileOut = new FileOutputStream(file);
                         ObjectOutputStream objectOut = new ObjectOutputStream(fileOut)) {
                   // A new PatioFeatures is built from the settings at the moment of saving, and
                   // try-with-resources closes both streams before the listener returns.
                   objectOut.writeObject(new PatioFeatures(patioControleur.getGlobalSettings()));
                    }
                }
            } catch (IOException ex) {
                // Any IOException from creating or writing the file, such as an unwritable
                // directory, lands here; the patio in memory is not changed.
                JOptionPane.showMessageDialog(null, "Il y a eu une erreur lors de l'enregistrement du patio, veuillez vérifier le répertoire du fichier!", "Erreur de sauvegarde", JOptionPane.ERROR_MESSAGE);
            }
        });

        fileMenu.add(openPatio);
        fileMenu.add(savePatio);

        return fileMenu;
    }

    private JMenu createExportMenu() {
        JMenu exportMenu = new JMenu(" Export ");
        exportMenu.setBackground(ColorPalette.BACKGROUND);
        exportMenu.setForeground(ColorPalette.TEXT);

        JMenuItem image = new JMenuItem("Image");
        image.setBackground(ColorPalette.BACKGROUND);
        image.setForeground(ColorPalette.TEXT);
        JMenuItem stl = new JMenuItem("STL");
        stl.setBackground(ColorPalette.BACKGROUND);
        stl.setForeground(ColorPalette.TEXT);

        image.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc = new JFileChooser();
                fc.setFileFilter(new FileNameExtensionFilter("Image File", "png"));
                if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    String file = fc.getSelectedFile().toString();
                    // For example, "render" is written as "render.png", while "render.png" is used
                    // unchanged.
                    if (!file.endsWith(".png")) {
                        file = file + ".png";
                    }
                    // The engine is fetched from the controller at click time, so the export uses
                    // whatever engine the controller holds then.
                    patioControleur.getEngin3d().saveImage(file);
                }
            }
        });

        stl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc = new JFileChooser();
                fc.setFileFilter(new FileNameExtensionFilter("Object File", "stl"));
                if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    String file = fc.getSelectedFile().toString();
                    // Same suffix rule as the image export: "model" becomes "model.stl".
                    if (!file.endsWith(".stl")) {
                        file = file + ".stl";
                    }
                    patioControleur.getEngin3d().saveSTL(file);
                }
            }
        });

        exportMenu.add(image);
        exportMenu.add(stl);

        return exportMenu;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {

    }
}
