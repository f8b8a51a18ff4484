/*
 * Builds a Swing editor that turns the relations drawn in a DragPanel's model into request
 * parameters and posts them to a service URL. The constructor takes the model from the DragPanel
 * and calls jbInit, which lays out a toolbar over a scrollable text pane and wires the buttons.
 * The filter and rename buttons set editMode and open an AdvanceEditPanel, and the AND/OR button
 * flips joinOperator. The save button calls submit, which encodes the attribute mappings and
 * builds a condition string with getjoinor or getCondition. It then sends them as a POST body,
 * shows the server's reply and exits the JVM.
 */
package vig.utility.reference.dragcomponet.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import vig.core.util.MetaDataEncode;
import vig.utility.reference.model.DragPanelModel;
import vig.utility.reference.model.ItemFilterLink;
import vig.utility.reference.model.ItemLink;
import vig.utility.reference.model.ItemLinkImpl;
import vig.utility.reference.model.ItemModel;
import vig.utility.reference.schema.AttributeSchema;
import vig.utility.reference.schema.RelationSchema;

public class EditPanel extends JPanel {
    /**
     * Text placed between two conditions by getjoinor and getCondition; the AND/OR button switches
     * it between " AND " and " OR ", keeping the surrounding spaces.
     */
    String joinOperator = " AND ";
    boolean selectionChanged = false;
    /**
     * When non-empty, submit puts this relation in front of the condition string, joined by a
     * [NATURALJOIN] marker.
     */
    String joinRelation = "";
    /**
     * Endpoint that submit opens a connection to and posts the parameters to.
     */
    private String serviceUrl;
    private BorderLayout mainLayout = new BorderLayout();
    private JToolBar toolBar = new JToolBar();
    private JScrollPane scrollPane = new JScrollPane();
    JTextPane textPane = new JTextPane();
    /**
     * The filter button refuses to open the where-condition editor unless this is true, and clears
     * it again after opening one.
     */
    boolean conditionSelected = false;
    private Border etchedBorder;
    /**
     * Holds "mapping" after the rename button is used; submit picks getjoinor only when it equals
     * "union", and uses getCondition in every other case, null included.
     */
    String editMode;
    /**
     * groupBy, orderBy and operator are URL-encoded and sent unchanged as the groupby, orderby and
     * operator parameters.
     */
    String groupBy = "";
    boolean dirty = false;
    String orderBy = "";
    private String operator = "";

    ItemFilterLink filterLink;
    ItemLink itemLink;
    RelationSchema relationSchema;
    AttributeSchema attributeSchema;
    DragPanelModel model;
    private JPanel innerPanel = new JPanel();
    private BorderLayout innerLayout = new BorderLayout();

    private JPanel buttonPanel = new JPanel();
    JButton andOrButton = new JButton("AND");
    private JButton renameButton = new JButton(new ImageIcon(this.getClass().getResource("/vig/utility/reference/pic/renameatt.gif")
));
    private JButton filterButton = new JButton(new ImageIcon(this.getClass().getResource("/vig/utility/reference/pic/filter.gif"
)));
    private JButton quitButton = new JButton(new ImageIcon(this.getClass().getResource("/vig/utility/reference/pic/quit.gif")));
    private JButton saveButton = new JButton(new ImageIcon(this.getClass().getResource("/vig/utility/reference/pic/save.gif")));
    private JButton helpButton = new JButton(new ImageIcon(this.getClass().getResource(
            "/vig/utility/reference/pic/images1.gif")));

    private JPanel operatorPanel = new JPanel();
    private GridLayout gridLayout = new GridLayout();


    /**
     * Any exception from setup is only printed, so the panel can end up partly built instead of
     * failing to construct.
     */
    public EditPanel(String serviceUrl, String url, DragPanel newPanel) {
        try {
            this.serviceUrl = serviceUrl;
            model = newPanel.getData();
            jbInit();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the toolbar at NORTH, holding the action buttons at EAST and the AND/OR toggle at WEST,
     * with the text pane in a scroll pane at CENTER. buttonPanel and operatorPanel share one
     * GridLayout, whose default is a single row.
     */
    private void jbInit() throws Exception {
        BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        etchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        this.setLayout(mainLayout);
        textPane.setBorder(etchedBorder);
        textPane.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 12));
        textPane.setText("");
        scrollPane.setBorder(etchedBorder);
        toolBar.setBorder(etchedBorder);
        toolBar.setEnabled(false);
        innerPanel.setLayout(innerLayout);
        buttonPanel.setLayout(gridLayout);
        operatorPanel.setLayout(gridLayout);
        andOrButton.setPreferredSize(new Dimension(18, 18));

        andOrButton.setToolTipText("选择and或者or模式");

        filterButton.setPreferredSize(new Dimension(18, 18));
        renameButton.setPreferredSize(new Dimension(18, 18));

        filterButton.setToolTipText("编辑where条件");
        renameButton.setToolTipText("编辑属性字段间的关系");
        helpButton.setToolTipText("使用说明");
        // Flips both the stored joinOperator and the button label, so the label always names the
        // operator that the next submit will use.
        andOrButton.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                if (joinOperator == " AND ") {
                    joinOperator = " OR ";
                    andOrButton.setText("OR");
                } else {
                    joinOperator = " AND ";
                    andOrButton.setText("AND");
                }
            }
        });

        this.renameButton.addActionListener(new ActionListener() { //重命名属性或者属性间的计算表达式
            public final void actionPerformed(ActionEvent evt) {
                // Switching to mapping mode clears the text pane and passes the model's item count
                // to the editor it opens.
                editMode = "mapping";
                textPane.setText("");
                int count = model.getTotalItem();
                EditPanel.this.getParent().getParent().getComponent(1);
                AdvanceEditPanel ad = new AdvanceEditPanel(EditPanel.this, count, "当前编辑对象是：映射值");
                conditionSelected = false;
            }
        });

        this.filterButton.addActionListener(new ActionListener() { //编辑itemfilterlink的AND OR的足些条件
            public final void actionPerformed(ActionEvent evt) {
                // Leaving mapping mode, or never having entered a mode, resets editMode to the
                // empty string, so submit then falls back to getCondition.
                if (editMode == null || editMode.equals("mapping")) {
                    setFlag("");
                }
                if (!conditionSelected) {
                    JOptionPane.showMessageDialog(EditPanel.this,
                                                  "请选择要编辑的where条件", "", JOptionPane.WARNING_MESSAGE);
                    return;
                } else if (model.itemLinks().hasNext()) {

                    // The editor opens only when the model has at least one item link; with none,
                    // the click does nothing.
                    EditPanel.this.getParent().getParent();
                    AdvanceEditPanel ad = new AdvanceEditPanel(EditPanel.this, -1, "当前编辑对象：where条件");
                    // The -1 count and an editable expression pane separate this where-condition
                    // editor from the mapping editor that the rename button opens.
                    ad.expressionPane.setEditable(true);
                    conditionSelected = false;
                    textPane.setText("");
                } else {
                    return;
                }
            }
        });

        this.quitButton.addActionListener(new ActionListener() { //退出系统
            public final void actionPerformed(ActionEvent evt) {
                // Ends the whole JVM with status 1 without sending anything to the server.
                System.exit(1);

            }
        });
        this.quitButton.setPreferredSize(new Dimension(18, 18));
        quitButton.setToolTipText("退出，不保存属性字段间的关系");
        // Saving runs submit, which posts the data and, if the request succeeds, exits the JVM.
        this.saveButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt) {
                submit(evt);


            }
        });
        this.helpButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                EditPhelp eh = new EditPhelp();
            }
        });

        this.saveButton.setPreferredSize(new Dimension(18, 18));
        saveButton.setToolTipText("保存属性字段间的关系并退出");
        innerPanel.setPreferredSize(new Dimension(200, 18));
        innerPanel.setRequestFocusEnabled(true);
        buttonPanel.setPreferredSize(new Dimension(80, 18));
        operatorPanel.setPreferredSize(new Dimension(50, 18));
        operatorPanel.setRequestFocusEnabled(true);

        this.add(toolBar, java.awt.BorderLayout.NORTH);
        toolBar.add(innerPanel, null);
        innerPanel.add(buttonPanel, java.awt.BorderLayout.EAST);
        buttonPanel.add(filterButton, null);
        buttonPanel.add(renameButton, null);
        buttonPanel.add(saveButton, null);
        buttonPanel.add(quitButton, null);
        buttonPanel.add(helpButton, null);
        innerPanel.add(operatorPanel, java.awt.BorderLayout.WEST);
        operatorPanel.add(andOrButton, null);

        this.add(scrollPane, java.awt.BorderLayout.CENTER);
        scrollPane.getViewport().add(textPane, null);
    }

    /**
     * Finds the DragPanel through this panel's parent: child 0 must be a JScrollPane whose
     * viewport child 0 is the DragPanel. It relies on relationSchema having been set beforehand.
     */
    final void submit(ActionEvent evt) {
        JScrollPane pane = (JScrollPane) EditPanel.this.getParent().
                           getComponent(0);
        JViewport viewport = pane.getViewport();
        DragPanel panel = (DragPanel) viewport.getComponent(0);

        //属性列表：[0] 原始属性SN，[1] 映射值
        ArrayList list = relationSchema.getAllAtrributes();
        int count = panel.items.size();
        // Builds one row per attribute, with column 0 holding the attribute SN and column 1 its
        // mapping, or null when the attribute has none.
        String[][] attributelist = new String[list.size()][2];
        for (int i = 0; i < list.size(); i++) {
            AttributeSchema as = (AttributeSchema) list.get(i);
            attributelist[i][0] = as.getSN();
            if (as.getMapping() == null) {
                attributelist[i][1] = null;
            }
            else {
                attributelist[i][1] = as.getMapping();
            }
        }
        // When the encoder returns null, the request leaves out the reference, operator and
        // groupby parameters.
        String output1 = MetaDataEncode.encode2DArray(attributelist);

        //首先得到每个组件与旁边一个组件间的联结可能存在的条件
        String joinOR;
        Iterator it = this.model.itemLinks();
        // Only "union" mode filters links against the model's item SNs; every other mode joins all
        // links unfiltered.
        if ("union".equals(this.editMode)) {
            joinOR = getjoinor(it);
        }
        else {
            joinOR = getCondition(it);
        }
        // Adds joinRelation in front, keeping a leading ";" first. Example: joinRelation "A" with
        // ";(x = y)" gives ";A [NATURALJOIN] (x = y)"; with ";" alone gives ";A"; with "(x = 1)"
        // gives "A [NATURALJOIN] (x = 1)"; with "" gives "A". The empty check comes before
        // substring(0, 1) so that call never runs on an empty string.
        if (!this.joinRelation.equals("")) {
            if (!"".equals(joinOR)) {
                if (joinOR.equals(";")) {
                    joinOR = ";" + this.joinRelation;
                }
                else if (joinOR.substring(0, 1).equals( ";")) {
                    joinOR = ";" + this.joinRelation + " " +
                             "[NATURALJOIN]" + " " + joinOR.substring(1);
                }
                else {
                    joinOR = this.joinRelation + " " + "[NATURALJOIN]" + " " +
                             joinOR;
                }
            }
            else {
                joinOR = this.joinRelation;
            }
        }

        //向服务端发送请求
        try {
            PrintStream ps;
            String parameter = "status=second";
            byte[] bytes;

            // Picks one of four parameter sets: with no encoded attributes and no join condition,
            // only "status=second" is sent. The single-argument URLEncoder.encode uses the
            // platform's default charset.
            if (output1 == null) {
                if (joinOR != null) {
                    parameter = "status=second&joinor=" +
                                java.net.URLEncoder.encode(joinOR) + "&orderby=" +
                                java.net.URLEncoder.encode(this.orderBy);

                }
            }
            else {
                if (joinOR == null) {
                    parameter = "status=second&reference=" +
                                java.net.URLEncoder.encode(output1) +
                                "&operator=" + java.net.URLEncoder.encode(this.operator) +
                                "&groupby=" + java.net.URLEncoder.encode(this.groupBy)
                                + "&orderby=" + java.net.URLEncoder.encode(this.orderBy);
                }
                else {
                    parameter = "status=second&reference=" +
                                java.net.URLEncoder.encode(output1) +
                                "&joinor=" + java.net.URLEncoder.encode(joinOR) +
                                "&operator=" + java.net.URLEncoder.encode(this.operator) +
                                "&groupby=" + java.net.URLEncoder.encode(this.groupBy)
                                + "&orderby=" + java.net.URLEncoder.encode(this.orderBy);
                }
            }
            // The body is made with the platform's default charset, and Content-Length is set to
            // that byte count before the output stream is opened.
            bytes = parameter.getBytes();
            URL url = new URL(serviceUrl);
            URLConnection con = url.openConnection();
            // Enabling output makes an HTTP connection send the parameters as a POST body instead
            // of a GET.
            con.setDoOutput(true);
            con.setRequestProperty("Content-Length",
                                   String.valueOf(bytes.length));
            ps = new PrintStream(con.getOutputStream());
            OutputStream out = con.getOutputStream();
            out.write(bytes);
            out.flush();
            out.close();
            out.flush();
            // Reading the input stream completes the request; each response line is kept with a
            // "\n" added back, so the dialog shows the reply line by line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    con.getInputStream()));
            StringBuffer outputBuffer = new StringBuffer();
            String str;
            str = reader.readLine();

            while (str != null) {
                outputBuffer.append(str + "\n");
                str = reader.readLine();

            }

            reader.close();
            reader = null;
            out.close();
            // The server's whole reply is shown in a dialog before the JVM exits below.
            JOptionPane.showMessageDialog(this, outputBuffer.toString());
        }

        catch (MalformedURLException ex) {
            // On any failure the error text is shown and the method returns early, so the
            // application keeps running and the user can try again.
            JOptionPane.showMessageDialog(this, ex.toString());
            return;
        }

        catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.toString());
            return;
        }

        // Reached only after a successful exchange; ends the application with status 1.
        System.exit(1);

    }

    /**
     * editMode is read by the filter button and by submit to choose how conditions are built.
     */
    public void setFlag(String s) {
        this.editMode = s;

    }

    public String getFlag() {
        return this.editMode;

    }

    public void setFlink(ItemFilterLink filterLink) {
        this.filterLink = filterLink;

    }

    public ItemFilterLink getflink() {
        return this.filterLink;

    }

    public ItemLink getLink() {
        return this.itemLink;

    }

    public void setLink(ItemLink newitemLink) {
        this.itemLink = newitemLink;

    }

    public void setAS(AttributeSchema as) {
        this.attributeSchema = as;

    }

    public void setAttriName(String attriName) {
    }

    /**
     * Value sent as the operator parameter whenever encoded attributes are present.
     */
    public void setOperator(String s) {
        this.operator = s;
    }

    public String getOperator() {
        return this.operator;
    }

    /**
     * Builds a ";"-led condition string from the links that touch at least one item in the model.
     * With no links it returns the encoded one-element array [";"]; otherwise it returns a plain
     * string.
     */
    public String getjoinor(Iterator iter) {
        Vector simplesqlVector = null;
        int filterlinkcount = 0;
        // Copies the links into a Vector so they can be counted and visited by index; the iterator
        // cannot be reused afterwards.
        if (iter.hasNext()) {
            simplesqlVector = new Vector();
            while (iter.hasNext()) {
                simplesqlVector.add( (ItemLink) iter.next());
            }
            filterlinkcount = simplesqlVector.size();
        }

        // leftwhere collects the SN of each item in the model; a link is kept only if one of its
        // ends contains one of these SNs as a substring.
        int totalitem = this.model.getTotalItem();
        String leftwhere[] = new String[totalitem];
        String s = null;
        Iterator it1 = this.model.itemDatas();
        int k = 0;
        while (it1.hasNext()) {
            ItemModel m = (ItemModel) it1.next();
            leftwhere[k] = m.getSN();
            k++;
        }
        //rightwhere=新建一个数组(本地)[itemlink的个数+1]
        String rightwhere[] = new String[filterlinkcount + 1];
        ItemLink simplesql;
        boolean flag = false;
        // Slot 0 holds the ";" prefix and slot i+1 holds the condition for link i, so unmatched
        // links leave their slot null.
        rightwhere[0] = ";";
        if (filterlinkcount <= 0) {
            return MetaDataEncode.encode1DArray(rightwhere);
        }
        else {
            int count = 0;
            for (int i = 0; i < simplesqlVector.size(); i++) { //loop当前所有的itemlinks
                simplesql = (ItemLink) simplesqlVector.get(i);
                flag = false;
                // Compares the exact class name, so only a plain ItemFilterLink takes this branch;
                // any other link, subclasses included, is cast to ItemLinkImpl.
                if (simplesql.getClass().toString().equals(
                        "class vig.utility.reference.model.ItemFilterLink") ==
                    true) {
                    ItemFilterLink simplesql1 = (ItemFilterLink) simplesql;
                    String fromitem = simplesql1.fromitem;
                    // The search stops at the first matching SN, so each link yields at most one
                    // condition, "(fromitem op values)".
                    for (int j = 0; j < leftwhere.length && !flag; j++) {
                        if (fromitem.indexOf(leftwhere[j]) != -1) {
                            flag = true; //满足的话,flag=true
                            s = "(" + simplesql1.fromitem + " " +
                                simplesql1.getOp() + " " + simplesql1.getValues() +
                                ")";
                        }
                    }
                }
                else {
                    ItemLinkImpl simplesql2 = (ItemLinkImpl) simplesql;
                    String fromitem = simplesql2.fromitem;
                    String toitem = simplesql2.toitem;
                    for (int j = 0; j < leftwhere.length && !flag; j++) {
                        System.out.println(fromitem.indexOf(leftwhere[j]));
                        System.out.println(toitem.indexOf(leftwhere[j]));
                        // An ItemLinkImpl matches if either its fromitem or its toitem contains an
                        // item SN, giving "(fromitem op toitem)".
                        if (fromitem.indexOf(leftwhere[j]) != -1 ||
                            toitem.indexOf(leftwhere[j]) != -1) {
                            flag = true; //满足的话,flag=true
                            s = "(" + simplesql2.fromitem + " " +
                                simplesql2.getOp() + " " + simplesql2.toitem + ")";
                        }
                    }
                }
                // A slot that is still null or holds a single space takes the condition outright;
                // otherwise the condition is appended with joinOperator unless the slot already
                // contains it.
                if (flag == true) {
                    if ( (rightwhere[i + 1] == null) ||
                        rightwhere[i + 1].equals(" ")) {
                        rightwhere[i + 1] = s;
                    }
                    else {
                        if (rightwhere[i + 1].indexOf(s) == -1) {
                            rightwhere[i + 1] += this.joinOperator + s;

                        }
                    }
                }
            }
            // Joins the filled slots after the ";". Example: with " AND " and slots "(a.x = 1)"
            // and "(a.y > b.z)", the result is ";(a.x = 1) AND (a.y > b.z)". If no link matches,
            // only ";" is returned.
            s = rightwhere[0];
            for (int i = 1; i < rightwhere.length; i++) {
                if (rightwhere[i] == null) {
                    continue;
                }
                // s equals the prefix only before the first slot is added, so the first condition
                // gets no operator in front of it.
                if (s.equals(rightwhere[0])) {
                    s += rightwhere[i];
                }
                else {
                    s += this.joinOperator + rightwhere[i];
                }
            }
        }

        return s;
    }

    //得到itemfilterlink间的where条件
    public String getCondition(Iterator iter) {
        // Unlike getjoinor, this joins every link with joinOperator in iteration order and adds no
        // ";" prefix.
        ItemLink simplesql;
        String s = null;
        String temp = null;
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                simplesql = (ItemLink) iter.next();
                // Uses the same exact class-name test as getjoinor: a filter link compares against
                // its values, any other link against its toitem.
                if (simplesql.getClass().toString().equals(
                        "class vig.utility.reference.model.ItemFilterLink")) {
                    ItemFilterLink simplesql1 = (ItemFilterLink) simplesql;
                    temp = "(" + simplesql1.fromitem + " " + simplesql1.getOp() +
                           " " + simplesql1.getValues() + ")";
                }
                else {
                    ItemLinkImpl simplesql2 = (ItemLinkImpl) simplesql;
                    temp = "(" + simplesql2.fromitem + " " + simplesql2.getOp() +
                           " " + simplesql2.toitem + ")";
                }
                // The first condition starts the string; every later one is added after
                // joinOperator. Example: two links with " OR " give "(a op 1) OR (b op c)".
                if (s == null || s.equals(" ")) {
                    s = temp;
                    continue;
                }
                else {
                    s = s + this.joinOperator + temp;
                    continue;
                }

            }
        }
        else {
            // An empty iterator gives "", which submit treats as having no condition when it
            // prefixes joinRelation.
            return s = "";
        }

        return s;

    }

}
