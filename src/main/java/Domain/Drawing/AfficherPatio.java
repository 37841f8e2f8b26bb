package Domain.Drawing;

import Domain.Engin3D;
import Domain.PatioControleur;
import Domain.UndoRedoHandler;

import GUI.ColorPalette;
import GUI.Menu.MainMenu;
import GUI.SetUpUI;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class AfficherPatio {
    // Entry point: builds and displays the patio window
    public static void main(String[] args) {
        // Set up the UI color palette
        UIManager.put("ToolTip.background", ColorPalette.BACKGROUND);
        UIManager.put("ToolTip.border", new LineBorder(ColorPalette.BORDERS, 1));
        UIManager.put("ToolTip.foreground", ColorPalette.TEXT);
        UIManager.put("TabbedPane.selected", ColorPalette.TAB_HIGHLIGHT);
        // Setting all four insets to zero removes the padding around the tab content.
        Insets insets = UIManager.getInsets("TabbedPane.contentBorderInsets");
        insets.top = 0;
        insets.bottom = 0;
        insets.right = 0;
        insets.left = 0;
        UIManager.put("TabbedPane.contentBorderInsets", insets);

        // Initialize core components of the program
        Engin3D engine3d = new Engin3D();// 3D Rendering Engine
        // Build order matters: the controller takes the engine, and the undo/redo handler takes
        // the controller.
        PatioControleur patioControleur = new PatioControleur(engine3d); // Patio Controller
        UndoRedoHandler undoRedoHandler = new UndoRedoHandler(patioControleur); // Undo/Redo Handler

        // Initialize Main Window Frame
        App pationator = new App();

        // Set up main panel
        JPanel mainPanel = SetUpUI.generateMainPanel(patioControleur, undoRedoHandler);

        // Set up main menu
        MainMenu mainMenu = new MainMenu(patioControleur, undoRedoHandler);
        pationator.setContentPane(mainPanel);
        pationator.setJMenuBar(mainMenu);
        pationator.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pationator.getContentPane().setBackground(ColorPalette.BACKGROUND);

        // Final construction steps for window
        pationator.pack();
        pationator.setVisible(true);
    }

    // Main application window frame
    public static class App extends JFrame {
        public App() {
            setTitle("Pationator");
            // The icon must be on the classpath at /images/lama.png.
            setIconImage(new ImageIcon(getClass().getResource("/images/lama.png")).getImage());
        }
    }
}
