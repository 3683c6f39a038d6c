/*
 * Draws a single-line field whose text and editable positions come from a Pattern.Value, and turns
 * key presses and clicks into caret moves and character writes on that value. paintComponent lays
 * out the text, stores the caret's x, y and height in fields, and draws the caret in XOR mode. The
 * Swing Timer redraws that same line on each tick, so the caret toggles on and off. The timer runs
 * only while the field has focus, and dontBlinkCaret skips one tick after each move or full
 * repaint so that a moved caret stays visible for a whole interval.
 */
package lt.selmera.swing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import lt.selmera.forms.pattern.Pattern;

public class JPatternTextField extends JComponent {

  /**
   * caretPos indexes the editable string and must stay within 0 and its length for painting;
   * caretX, caretY and caretH are set by paintComponent and read by paintCaret.
   */
  protected int caretPos = -1, caretBlinkRate, caretX, caretY, caretH;
  protected boolean dontBlinkCaret;
  protected Timer timer;
  protected Pattern.Value value;
  protected Pattern pattern;

  public JPatternTextField(Pattern pattern) {
    this.pattern = pattern;
    setValue(this.pattern.buildValue());
    setOpaque(true);
    addKeyListener(createKeyListener());
    addMouseListener(createMouseListener());
    addFocusListener(createFocusListener());
    caretBlinkRate = UIManager.getInt("TextField.caretBlinkRate");
    // Each tick XOR-draws the caret once more, which erases or restores it; a pending
    // dontBlinkCaret uses up one tick and is then cleared.
    timer = new Timer(caretBlinkRate, new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (!dontBlinkCaret) repaintCaret();
        dontBlinkCaret = false;
      }
    });
    // Applies the TextField look-and-feel colors and border through the override below.
    updateUI();
  }

  /**
   * Only values that are still UIResource are replaced, so colors or a border set by the caller
   * survive a look-and-feel change.
   */
  public void updateUI() {
    super.updateUI();
    if (getBorder() instanceof UIResource)
      setBorder(UIManager.getBorder("TextField.border"));
    if (getForeground() instanceof UIResource)
      setForeground(UIManager.getColor("TextField.foreground"));
    if (getBackground() instanceof UIResource)
      setBackground(UIManager.getColor("TextField.background"));
  }

  public void setValue(Pattern.Value value) {
    this.value = value;
    // Passing -1 asks for the first editable position, so a new value always starts with the caret
    // there.
    caretPos = this.value.nextEditablePosition(-1);
    setCaretPosition(caretPos);
  }

  public Pattern.Value getValue() {
    return value;
  }

  public void addActionListener(ActionListener l) {
    listenerList.add(ActionListener.class, l);
  }

  public void removeActionListener(ActionListener l) {
    listenerList.remove(ActionListener.class, l);
  }

  protected void fireActionPerformed() {
    Object[] listeners = listenerList.getListenerList();
    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ENTER", 0);
    // The listener list stores class/listener pairs, so the walk steps by two from the end and the
    // most recently added listener is called first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ActionListener.class) {
        ((ActionListener) listeners[i + 1]).actionPerformed(e);
      }
    }
  }

  protected void paintCaret(Graphics graphics) {
    graphics.setColor(UIManager.getColor("TextField.caretForeground"));
    // XOR mode makes a second draw of the same line restore the background, which is what lets the
    // timer blink the caret by redrawing it.
    graphics.setXORMode(getBackground());
    graphics.drawLine(caretX, caretY, caretX, caretY + caretH);
    graphics.setPaintMode();
  }

  protected void repaintCaret() {
    if (!isEnabled()) return;
    // Draws straight onto the component outside the paint cycle, so it has to translate by the
    // insets itself to reach the coordinates paintComponent used.
    Graphics g = getComponentGraphics(getGraphics());
    Insets insets = getInsets();
    g.translate(insets.left, insets.top);
    // Shifts one pixel up and left only when the java.version property sorts between "1.2" and
    // "1.3" as strings.
    if ((System.getProperty("java.version").compareTo("1.2") >= 0) && (System.getProperty("java.version").compareTo("1.3") < 0))
      g.translate(-1, -1);
    paintCaret(g);
    g.dispose();
  }

  public void setCaretPosition(int pos) {
    // Set before the repaint so the next timer tick does not erase the caret that the repaint
    // draws.
    dontBlinkCaret = true;
    caretPos = pos;
    repaint();
  }

  public Dimension getPreferredSize() {
    Graphics graphics = getGraphics();
    // Without a graphics context, as before the component is displayable, there are no font
    // metrics and the size is zero.
    if (graphics == null) return new Dimension(0, 0);
    FontMetrics fm = graphics.getFontMetrics();
    int h = fm.getAscent() + fm.getDescent();
    Insets insets = getInsets();
    // Reserves one '0' glyph per pattern character: a 7-pixel '0', maxLength 10 and 2-pixel side
    // insets give 7*10+2+2 = 74.
    Dimension ps = new Dimension(
            fm.charWidth('0') * pattern.maxLength() + insets.left + insets.right,
            h + insets.top + insets.bottom);
    graphics.dispose();
    return ps;
  }


  public void paintComponent(Graphics graphics) {
    if (isOpaque()) {
      graphics.setColor(getBackground());
      graphics.fillRect(0, 0, getWidth(), getHeight());
    }
    Insets insets = getInsets();
    graphics.translate(insets.left, insets.top);
    String currentValue = value.editableValue();
    FontMetrics fm = graphics.getFontMetrics();
    int h = getBounds().height - insets.top - insets.bottom;
    int sh = fm.getAscent() + fm.getDescent();
    // Centers the text vertically: with h 20, ascent 12 and descent 4, sh is 16 and the baseline
    // lands at (20-16)/2+12 = 14.
    int sy = (h - sh) / 2 + fm.getAscent();
    int sx = 1;
    if (isEnabled()) graphics.setColor(getForeground());
    else graphics.setColor(UIManager.getColor("textInactiveText"));
    graphics.drawString(currentValue, sx, sy);
    // The caret sits after the text before caretPos; a caretPos below 0 or past the string length
    // makes substring throw here.
    caretX = sx + fm.stringWidth(currentValue.substring(0, caretPos));
    caretH = fm.getAscent();
    caretY = (h - caretH) / 2;
    // The caret is painted only while the field has focus, and one tick is then skipped so the new
    // caret is not toggled off at once.
    if (timer.isRunning()) {
      paintCaret(graphics);
      dontBlinkCaret = true;
    }
    graphics.translate(-insets.left, -insets.top);
  }

  protected KeyListener createKeyListener() {
    return new KeyAdapter() {
      // Called when a key is pressed.
      public void keyPressed(KeyEvent e) {
        if (!isEnabled()) return;
        switch (e.getKeyCode()) {
          case KeyEvent.VK_BACK_SPACE:
            // Only unmodified keys are handled in the named cases; other combinations fall through
            // untouched.
            if (e.getModifiers() == 0) {
              int prevPos = value.previousEditablePosition(caretPos);
              int newPos = value.setCharAt('\u2017', prevPos);
              if (newPos == -1) {
                prevPos = value.previousEditablePosition(caretPos);
                if (prevPos != -1) setCaretPosition(prevPos);
              } else {
                setCaretPosition(newPos);
                repaint();
              }
              e.consume();
            }
            break;
          case KeyEvent.VK_ENTER:
            if (e.getModifiers() == 0) fireActionPerformed();
            break;
          case KeyEvent.VK_END:
            if (e.getModifiers() == 0) {
              // End mirrors Home, asking previousEditablePosition(-1) where Home asks
              // nextEditablePosition(-1).
              caretPos = value.previousEditablePosition(-1);
              setCaretPosition(caretPos);
              e.consume();
            }
            break;
          case KeyEvent.VK_HOME:
            if (e.getModifiers() == 0) {
              caretPos = value.nextEditablePosition(-1);
              setCaretPosition(caretPos);
              e.consume();
            }
            break;
          case KeyEvent.VK_RIGHT:
            if (e.getModifiers() == 0) {
              int nextPos = value.nextEditablePosition(caretPos);
              // A result of -1 leaves the caret where it is, but the key is still consumed.
              if (nextPos != -1) setCaretPosition(nextPos);
              e.consume();
            }
            break;
          case KeyEvent.VK_LEFT:
            if (e.getModifiers() == 0) {
              int prevPos = value.previousEditablePosition(caretPos);
              if (prevPos != -1) setCaretPosition(prevPos);
              e.consume();
            }
            break;
          case KeyEvent.VK_DELETE:
            if (e.getModifiers() == 0) {
              // Delete writes the same character under the caret and moves the caret to the
              // position setCharAt returns.
              int delPos = value.setCharAt('\u2017', caretPos);
              if (delPos != -1) {
                setCaretPosition(delPos);
                repaint();
              }
              e.consume();
            }
            break;
          // Escape and Tab are left unconsumed so other handlers still see them.
          case KeyEvent.VK_ESCAPE:
            break;
          case KeyEvent.VK_TAB:
            break;
          default:
            // Any other key that carries a character is offered to the value at the caret, and the
            // event is consumed only when setCharAt accepts it.
            if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
              int newPos = value.setCharAt(e.getKeyChar(), caretPos);
              if (newPos != -1) {
                e.consume();
                setCaretPosition(newPos);
                repaint();
              }
            }
        }
      }
    };
  }

  protected MouseListener createMouseListener() {
    return new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (!isEnabled()) return;
        requestFocus();
        e.consume();
        // Metrics come from a throwaway image graphics using this component's font, so clicks work
        // without the component's own graphics.
        FontMetrics fm = (new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY)).createGraphics().getFontMetrics(getFont());
        String valueString = value.editableValue();
        int sh = fm.getAscent() + fm.getDescent();
        // Shifting by half a '0' width snaps a click to the nearest boundary: with '0' 8 wide,
        // left inset 2 and x 20, mx is 14, and against prefix widths 0, 8 and 16 the test 14 < 1+w
        // first holds at 16, so position 2 is chosen.
        int mx = e.getX() - fm.charWidth('0') / 2 - getInsets().left;
        int pos = value.nextEditablePosition(-1);
        int oldPos = -1;
        // Stops when positions run out (-1) or repeat; a click past every boundary leaves the
        // caret unchanged.
        while (pos != -1 && pos != oldPos) {
          if (mx < 1 + fm.stringWidth(valueString.substring(0, pos))) {
            setCaretPosition(pos);
            break;
          } else {
            oldPos = pos;
            pos = value.nextEditablePosition(pos);
          }
        }
      }
    };
  }

  protected FocusListener createFocusListener() {
    return new FocusListener() {
      public void focusGained(FocusEvent e) {
        // The blink timer runs only while focused; the repaint shows or hides the caret to match.
        timer.start();
        repaint();
      }

      public void focusLost(FocusEvent e) {
        timer.stop();
        repaint();
      }
    };
  }

}
