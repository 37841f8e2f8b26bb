package Domain.Drawing;

import Domain.Engin3D;
import Domain.EngineDTO;
import Domain.Observer;
import Domain.PatioControleur;
import Domain.Piece.Dimensions;
import Domain.Piece.Piece;
import Domain.Piece.Poutre;
import Domain.UtilPouces;

import GUI.ColorPalette;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class PaintPatio extends JPanel implements Observer {
  private static Piece BASIC_PIECE =
      new Poutre(
          0, 0, 0,
          new Dimensions(0, 0, 0));
  private final Engin3D engine3d;
  private String lastID = "";
  private Piece lastPiece = BASIC_PIECE;
  private Popup popup;
  private int[] size = {250, 250}; // size the 3D Image
  private final PatioControleur patioControleur;

  /**
   * PaintPatio is a JPanel that displays the 3D render of the patio
   * @param patioControleur: the PatioController
   */
  public PaintPatio(PatioControleur patioControleur) {
    // Set up the JPanel
    setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
    setForeground(ColorPalette.TEXT);
    setBorder(BorderFactory.createLineBorder(ColorPalette.BORDERS));


    // create the mouse listener and add it to the JPanel
    MouseListen myMouseEventListener = new MouseListen();
    addMouseListener(myMouseEventListener);
    addMouseMotionListener(myMouseEventListener);
    addMouseWheelListener(myMouseEventListener);

    // Store the PatioController and its 3D engine
    this.patioControleur = patioControleur;
    engine3d = patioControleur.getEngin3d();

    //Handles resizing
    addComponentListener(
        new ComponentListener() {

          @Override
          public void componentShown(ComponentEvent e) {
          }

          @Override
          public void componentResized(ComponentEvent e) {
            // size holds {height, width}, while engine3d.resize takes width first. Before the
            // first resize event, both are 250.
            size[0] = e.getComponent().getHeight();
            size[1] = e.getComponent().getWidth();
            engine3d.resize(size[1], size[0]);
            repaint(); // update
          }

          @Override
          public void componentMoved(ComponentEvent e) {
          }

          @Override
          public void componentHidden(ComponentEvent e) {
          }
        });
    // Register to listen to the PatioController
    patioControleur.attach(this);
  }

  /**
   * @return the preferred size of the JPanel
   */
  public Dimension getPreferredSize() {
    return new Dimension(250, 200);
  }

  /** Empty; resizing is handled by the component listener */
  public void componentResized(ComponentEvent ce) {
  }

  /**
   * MouseListen is a class that handles mouse events and updates the engine camera variables
   * accordingly
   */
  class MouseListen extends MouseAdapter {
    // indicates if the mouse is pressed
    private boolean clicked = false;
    // indicates which mouse button is pressed (0 = left, 1 = right)
    private char button = '\0';
    // stores mouse cursor variables
    private int posX, posY, dx, dy;

    // Set camera sensitivities
    private float speedMove = 1.0f;
    private float speedShift = 0.002f;
    private float speedScroll = 0.200f;

    public void mousePressed(MouseEvent e) {
      // if the left mouse button is pressed
      if (e.getButton() == MouseEvent.BUTTON1) {
        clicked = true;
        button = 0;
        posX = e.getX();
        posY = e.getY();
      }
      // if the right mouse button is pressed
      if (e.getButton() == MouseEvent.BUTTON3) {
        clicked = true;
        button = 1;
        posX = e.getX();
        posY = e.getY();
      }
    }

    public void mouseReleased(MouseEvent e) {
      // Any button release ends the drag.
      clicked = false;
    }

    public void mouseDragged(MouseEvent e) {
      if (clicked) {
        // get the camera angles
        float delta = patioControleur.getEngineSettings().getDelta();
        float phi = patioControleur.getEngineSettings().getPhi();
        // calculate the difference between the last and current mouse position
        dx = e.getX() - posX;
        dy = e.getY() - posY;
        // modify the camera angles
        delta = (delta - dx) % 360;
        phi = phi - dy;
        // bound the phi angle between 0 and 180
        if (phi > 180) phi = 180;
        else if (phi < 0) phi = 0;

        // if the left mouse button is pressed
        if (button == 0) {
          // The first left drag switches the camera to orthographic projection and applies the new
          // angles in the same update.
          if (!patioControleur.getEngineSettings().isOrthographicProjection()) {
            // if the camera is not in orthographic mode, set the camera to orthographic mode and update its angles
            patioControleur.setEngineOptions(
                new EngineDTO.EngineDTOBuilder(patioControleur.getEngineSettings())
                    .withOrthographicProjection(true)
                    .withPhi(phi)
                    .withDelta(delta)
                    .build());
          }
          else {
            // update the camera angles
            patioControleur.setEngineOptions(
                new EngineDTO.EngineDTOBuilder(patioControleur.getEngineSettings())
                    .withPhi(phi)
                    .withDelta(delta)
                    .build());
          }
          // if the right mouse button is pressed
        } else if (button == 1) {
          // move the camera (shift the view)
          engine3d.engineShift(dx * speedShift, dy * speedShift);
        }

        // update the mouse position for next drag
        posX = e.getX();
        posY = e.getY();
        repaint();
      }
    }

    @Override
    public void mouseMoved(MouseEvent e) {

      String ID = patioControleur.getID(e.getX(), e.getY());
      if (!Objects.equals(lastID, ID)) {
        engine3d.setHighlight(ID);
        repaint();
      }

      // IDs "" and "1" get no tooltip; they hide the current one.
      if (!"".equals(ID) && !"1".equals(ID)) {
        Piece piece = patioControleur.getPieceFromID(ID);
        Dimensions dimensionsNominales = piece.getDimensionsNominale();
        float[] dimensions = {
            dimensionsNominales.getLargeur(),
            dimensionsNominales.getLongueur(),
            dimensionsNominales.getHauteur()
        };
        // Sorting lists the sizes smallest first, whatever axis they lie on.
        Arrays.sort(dimensions);

        String info = "Type: ";
        // Keeps the simple class name: "Domain.Piece.Poutre" gives "Poutre".
        info +=
            piece.getClass()
                .getName()
                .substring(piece.getClass().getName().lastIndexOf(".") + 1);


        info += "    Dimensions:";
        info += UtilPouces.ConvertirDecimalAFraction(dimensions[0]) + " x ";
        info += UtilPouces.ConvertirDecimalAFraction(dimensions[1]) + " x ";
        info += UtilPouces.ConvertirDecimalAFraction(dimensions[2]) + " pouces";

        JLabel text = new JLabel(
            info);
        text.setOpaque(true);
        text.setBackground(ColorPalette.TEXT_AREA_BACKGROUND);
        text.setForeground(ColorPalette.TEXT);
        // The popup is rebuilt only when the hovered piece changes, so moving within one piece
        // leaves it in place. A PopupFactory popup cannot be moved, so the old one is hidden
        // first.
        if (!piece.getID().equals(lastPiece.getID())) {
          lastPiece = piece;
          if (popup != null) {
            popup.hide();
          }
          // The popup appears 10 px to the right of the cursor, in screen coordinates.
          popup = PopupFactory.getSharedInstance()
                  .getPopup(e.getComponent(), text,
                          e.getXOnScreen() + 10, e.getYOnScreen());
          popup.show();
        }
      } else {
        if (popup != null) {
          popup.hide();
        }
        // Resetting to the placeholder makes the next hovered piece count as new, and keeps
        // lastPiece non-null for getID.
        lastPiece = BASIC_PIECE;
      }
      lastID = ID;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
      // One wheel notch scrolls by 0.2.
      engine3d.scroll((float) e.getPreciseWheelRotation() * speedScroll);
      repaint();
    }
  }

  /**
   * Handles the painting of the JPanel
   * @param g the Graphics object to paint on
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g); // paint background
    long start = System.nanoTime();
    // update
    Image img = engine3d.render();
    long elapsedTime = System.nanoTime() - start;
    g.drawImage(img, 0, 0, this);
    // frames per second of the last render
    g.drawString("" + (int) (1.0 / elapsedTime * (Math.pow(10, 9))), 5, 20);
    // The scale bar runs from x=40 to x=100, 40 px above the bottom of the panel. It is drawn only
    // without perspective projection, because getLength(60) gives the real length of those 60 px.
    if (!engine3d.getPerspProj()) {
      // 60 pixel scale bar with its real length
      g.drawLine(40, size[0] - 35, 40, size[0] - 45);
      g.drawLine(40, size[0] - 40, 100, size[0] - 40);
      g.drawLine(100, size[0] - 35, 100, size[0] - 45);
      g.drawString(
          String.format("%.2f", engine3d.getLength(60)) + "\"", 50, size[0] - 20);
    }
  }

  /** Function for update */
  public void update(int eventType) {
    // Every event type triggers a repaint.
    repaint();
  }
}
