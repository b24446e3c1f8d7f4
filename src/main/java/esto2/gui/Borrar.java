/*
 * Builds a test window with a tree on the left and, on the right, a vertical split: a row with an
 * editable combo box, a text field and a progress bar on top, and a scrolled HTML label below.
 * Typing a character in the combo box editor or the text field, or choosing the menu item, appends
 * the same HTML line to the label. main builds the frame on the event dispatch thread after trying
 * to set the system look and feel.
 */
package esto2.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class Borrar extends JFrame {

    private JButton jButton2;
    private JComboBox<String> jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JMenu jMenu1;
    private JMenuBar jMenuBar2;
    private JMenuItem jMenuItem1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JProgressBar jProgressBar1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JTextField jTextField1;
    private JToolBar jToolBar1;
    private JTree jTree1;

    public Borrar() {
        initComponents();
        // The bar only exists once initComponents has run, so this call has to come after it; on
        // the default 0 to 100 range, 50 shows it half filled.
        jProgressBar1.setValue(50);
    }

    private void initComponents() {
        jLabel2 = new JLabel();
        jSplitPane1 = new JSplitPane();
        jSplitPane2 = new JSplitPane();
        jPanel1 = new JPanel();
        jComboBox1 = new JComboBox<String>();
        jTextField1 = new JTextField();
        jScrollPane1 = new JScrollPane();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jProgressBar1 = new JProgressBar();
        jPanel3 = new JPanel();
        jTree1 = new JTree();
        jToolBar1 = new JToolBar();
        jButton2 = new JButton();
        jMenuBar2 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem1 = new JMenuItem();

        jLabel2.setText("jLabel2");

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        jSplitPane1.setBorder(null);
        // With one-touch expansion on, a 7-pixel divider leaves room for its arrow buttons.
        jSplitPane1.setDividerSize(7);
        jSplitPane1.setOneTouchExpandable(true);

        jSplitPane2.setBorder(null);
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jComboBox1.setEditable(true);
        jComboBox1.setPreferredSize(new Dimension(200, 22));
        // The keys typed in an editable combo box reach its editor, not the combo box itself; only
        // a key that produces a character appends a line.
        jComboBox1.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent evt) {
                jComboBox1KeyTyped(evt);
            }

        });
        jPanel1.add(jComboBox1);

        jTextField1.setText("jTextField1");
        jTextField1.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent evt) {
                jTextField1KeyTyped(evt);
            }

        });
        jPanel1.add(jTextField1);

        // In a vertical split the left component is placed on top; its viewport view is set
        // further down on this same scroll pane object.
        jSplitPane2.setLeftComponent(jScrollPane2);

        jLabel1.setFont(new Font("Microsoft Sans Serif", Font.BOLD, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // The text starts with <html>, so Swing renders it as HTML. The handlers keep appending
        // markup to the end, so the text still starts with <html> after each change.
        jLabel1.setText("<html> <h1>Hola</h1> <p> Como estamos");
        jLabel1.setToolTipText("Tool Tip 1");
        jLabel1.setVerticalAlignment(SwingConstants.TOP);
        jScrollPane1.setViewportView(jLabel1);

        jScrollPane2.setViewportView(jPanel1);

        jSplitPane2.setRightComponent(jScrollPane1);

        // JPanel's default FlowLayout places the components in the order they are added, so the
        // bar comes after the combo box and the text field.
        jPanel1.add(jProgressBar1);

        jSplitPane1.setRightComponent(jSplitPane2);

        // A preferred width of 200 lets pack place the outer divider to the right of the tree.
        jPanel3.setPreferredSize(new Dimension(200, 64));
        jPanel3.setLayout(new BorderLayout());
        jPanel3.add(jTree1, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel3);

        getContentPane().add(jSplitPane1, BorderLayout.CENTER);

        jButton2.setText("jButton2");
        jButton2.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jButton2.setBorderPainted(false);
        jToolBar1.add(jButton2);

        getContentPane().add(jToolBar1, BorderLayout.NORTH);

        jMenu1.setText("Menu");
        jMenuItem1.setText("Item");
        jMenuItem1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }

        });
        jMenu1.add(jMenuItem1);

        jMenuBar2.add(jMenu1);

        setJMenuBar(jMenuBar2);

        // pack sizes the frame from the preferred sizes, so it must run after every component and
        // the menu bar are in place.
        pack();
    }

    /**
     * keyTyped fires once per character, so typing "abc" adds three lines. The label grows with
     * each line, and its scroll pane adds scroll bars when needed.
     */
    private void jTextField1KeyTyped(KeyEvent evt) {
        jLabel1.setText(jLabel1.getText()+"Otra nueva l\u00ednea <br>");
    }

    private void jComboBox1KeyTyped(KeyEvent evt) {
        jLabel1.setText(jLabel1.getText()+"Otra nueva l\u00ednea <br>");
    }

    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        jLabel1.setText(jLabel1.getText()+"Otra nueva l\u00ednea <br>");
    }

    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                try {
                    // If this fails, the exception is ignored and the default look and feel stays.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception ex) {
                }
                // The frame is created after the look and feel is set, so its components use the
                // look and feel that was chosen.
                new Borrar().setVisible(true);
            }

        });
    }

}
