/*
 * A fixed-size help window explaining the mapping-editing screen, with a back button that hides
 * it. The screen has three columns: a resource tree, a drag panel above a read-only text area, and
 * the mapping table. The constructor does all the work. It builds the text pane and the button
 * panel, sizes the window with pack(), shows it, centres it and then wires the button. Each new
 * instance creates and shows its own frame.
 */
package vig.utility.reference.dragcomponet.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import vig.utility.reference.util.CenterDisplay;

public class advPhelp extends JFrame {

    private JButton backButton;
    private JTextPane helpText;

    public advPhelp(){
        // Paragraphs are separated by CRLF pairs and indented with leading spaces, since JTextPane
        // shows the plain text as given.
        String s= "                构建 （编辑）映射界面使用说明\r\n" +
                "\r\n     该界面由3列构成，分别为左边列、中间列和右边列。 \r\n" +
                "\r\n    左边列是一棵资源树，树根代表所有资源。它有两棵分别以“社区资源”和“物理资源”为根的子树。\r\n" +
                "\r\n    以“社区资源”为根的子树又有若干棵子树。这些子树的根代表实际存在的社区，其叶子代表当前用户在该社区的可用资源。其中，最上面的一棵子树，是当前需要构造映射的资源所在的社区。它把用户在该社区可用的所有资源都作为自身的叶子。\r\n\r\n"+
                "    除此之外的子树则是根据用户的选择构建。用户首先选择社区，作为子树的根，然后从该社区用户可用的资源中选择一个或多个作为该子树的叶子（这些已在页面部分完成）。\r\n\r\n" +
                "    注意：资源树中只有叶子节点可被托拽到中间列中的dragpanel。\r\n\r\n" +
                "    中间列由位于上方的dragpanel面板和位于下方的不可编辑文本框editPanel构成。dragpanel面板是实现了DropTargetListener接口的JPanel,它能够接收多个托拽到它上面的对象，并将这些对象在面板上绘制出来，将其称为item。item代表某个虚拟关系，支持托拽。它由头和体两部分构成。头部背景为橘黄色，其上的字符串就是该item的名字(也是虚拟关系的名字)。头部之外的其他部分都是体。其中每行字符串是item的一个属性（也是虚拟关系的属性）。托拽的起点必须在item上面。当起点在item头部时，落点在dragpanel的空白区，此时整个item随着鼠标移动到落点。当起点位于某属性上时，落点有两个位置：dragpanel的空白区和其他item的属性。此时，相当于设置where条件。系统会用直线连接起点和落点。当落点属于前一种情况时，直线的另一端会连在一个图标上。\r\n" +

                "\r\n    该列的下部分，是一个不可编辑的文本框。它也由两部分构成，上部分是一个按钮组，左起依次是代表编辑、保存、退出和帮助的图标按钮。当双击编辑对象时，其当前值将出现在文本框中。\r\n" +
                "\r\n    右边列是一张表，它对应当前要构建（编辑）映射的资源，表上方的字符串是该资源的名字。表中每一行表示该资源的一个属性以及该属性上的映射。\r\n" +
                "\r\n    该界面主要完成对映射和where条件的高级设置。";

        helpText = new JTextPane();
        helpText.setText(s);
        backButton = new JButton("返回");
        JScrollPane slideScroll = new JScrollPane(helpText);

        JPanel slideButtonPanel = new JPanel(new FlowLayout());
        slideButtonPanel.add(backButton);

        JPanel mainPanel = new JPanel(new BorderLayout());
        // With BorderLayout, the scroll pane in NORTH keeps its preferred height and the button
        // panel in CENTER takes what pack() leaves, which is the button's height.
        mainPanel.add(slideScroll,BorderLayout.NORTH);
        mainPanel.add(slideButtonPanel,BorderLayout.CENTER);

        this.getContentPane().add(mainPanel);

        // This fixed preferred size of the scroll pane is what pack() uses to size the window; the
        // text keeps its own height and scrolls inside it.
        slideScroll.setPreferredSize(new Dimension(500,600));
        Font f =new Font("宋体", Font.PLAIN, 14);
        helpText.setFont(f);
        this.pack();
        // The window is shown before it is made non-resizable and before CenterDisplay positions
        // it.
        this.show();
        this.setResizable(false);
        this.setVisible(true);
        CenterDisplay.center(this);


        // The listener only forwards to buton_actionPerformed so that the action can be overridden
        // or called directly.
        backButton.addActionListener(new ActionListener(){
            public final void actionPerformed(ActionEvent e){
                buton_actionPerformed(e);
            }
        });
    }
    /**
     * Only hides the frame; it is not disposed, so it stays allocated and could be shown again.
     */
    public void buton_actionPerformed (ActionEvent e) {
        setVisible(false);
    }


}
