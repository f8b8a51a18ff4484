/*
 * Lets the user name a new resource and send it to a server. Save reads the name and finds the
 * CreatingDragPanel shown in the parent's first scroll pane. It encodes each attribute's name,
 * type and SN with MetaDataEncode, posts them with the name as URL-encoded form parameters to the
 * configured URL, and shows the server's reply or the error in a dialog. Both Save, once it gets
 * past its checks, and Exit end the JVM with status 1.
 */
package vig.utility.reference.dragcomponet.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import vig.core.util.MetaDataEncode;
import vig.utility.reference.model.AttributeModelImpl;

public class CreatRSPanel
    extends JPanel {

  private String objectName = "";
  private BorderLayout borderLayout = new BorderLayout();
  private JTextField nameField = new JTextField(20);
  private JToolBar toolBar = new JToolBar();
  private JPanel buttonPanel = new JPanel();
  private JPanel namePanel = new JPanel();
  private JLabel nameLabel = new JLabel();
  private JButton saveButton = new JButton();
  private JButton exitButton = new JButton();
  private CreatingDragPanel dragPanel;
  private String serverUrl;

  /**
   * The dragPanel argument is stored here, but saveResource replaces it with the panel it finds in
   * the container tree.
   */
  public CreatRSPanel(String serverURL, CreatingDragPanel dragPanel) {
    this.serverUrl = serverURL;
    this.dragPanel = dragPanel;
    setLayout(borderLayout);
    nameLabel.setLayout(new BorderLayout());
    nameLabel.setText("资源名称：");
    namePanel.add(nameLabel, BorderLayout.WEST);
    namePanel.add(nameField, BorderLayout.CENTER);
    saveButton.setText("Save");
    saveButton.setToolTipText("保存创建的资源");
    saveButton.setPreferredSize(new Dimension(80, 20));
    saveButton.setMaximumSize(new Dimension(80, 20));
    saveButton.setMinimumSize(new Dimension(80, 20));
    saveButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) {
            saveResource(e);
          }
        });

    exitButton.setText("Exit");
    exitButton.setToolTipText("退出");
    exitButton.setPreferredSize(new Dimension(80, 20));
    exitButton.setMaximumSize(new Dimension(80, 20));
    exitButton.setMinimumSize(new Dimension(80, 20));

    exitButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) {
            core_exitButton_actionPerformed(e);
          }
        });


    buttonPanel.setPreferredSize(new Dimension(100, 30));

    buttonPanel.add(saveButton, BorderLayout.WEST);
    buttonPanel.add(exitButton, BorderLayout.CENTER);
    toolBar.setLayout(new BorderLayout());
    JPanel tempPanel=new JPanel();
    tempPanel.setLayout(new BorderLayout());
    tempPanel.add(namePanel, BorderLayout.NORTH);
    tempPanel.add(buttonPanel);
    this.add(tempPanel, BorderLayout.CENTER);
  }

  //Sends the created resource and its attributes to the server
  void saveResource(ActionEvent e) {

    objectName = nameField.getText();
    // An empty name shows a notice and returns without contacting the server or exiting.
    if (objectName == null || objectName.equals("")) {
      JOptionPane.showMessageDialog(null, "资源名为空，请输入资源名！", "提示",
                                    JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // The parent's first child must be a JScrollPane whose viewport's first child is the
    // CreatingDragPanel; otherwise a ClassCastException escapes this handler, since it happens
    // before the try block.
    JScrollPane component = (JScrollPane) this.getParent().getComponent(0);
    
    dragPanel = (CreatingDragPanel) component.getViewport().
        getComponent(0);

    Vector attr = dragPanel.itsData.getattributeDatas();
   	// With no attributes the method returns silently, before any request or exit.
   	if(attr.isEmpty())
   		return;
    AttributeModelImpl attributes[] = new AttributeModelImpl[attr.size()];
    attr.toArray(attributes);

    // Each attribute becomes a row of three strings: name, decimal type code and SN. For example,
    // type 4 is stored as "4".
    String[][] tmp=new String[attributes.length][3];
    for(int i=0;i<attributes.length;i++){
    	tmp[i][0]=attributes[i].getName();
    	tmp[i][1]=Integer.toString(attributes[i].getType());
    	tmp[i][2]=attributes[i].getSN();
    }
    
    String encoded=MetaDataEncode.encode2DArray(tmp);
    try {
      // The one-argument URLEncoder.encode uses the platform default charset, and status=second is
      // always sent as a fixed value.
      String parameterStr = "status=second&objname=" +
          URLEncoder.encode(objectName) + "&attrvalue=" +(URLEncoder.encode(encoded));
      byte[] bytes = parameterStr.getBytes();

      URL url = new URL(this.serverUrl);
      URLConnection conn = url.openConnection();
      // setDoOutput lets the connection send a body; for an HTTP URL this turns the request into a
      // POST.
      conn.setDoOutput(true);
      // The length is the byte count of the parameter string in the platform default charset, the
      // same bytes written below.
      conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
      PrintStream out_str = new PrintStream(conn.
          getOutputStream());
      OutputStream os = null;

      os = conn.getOutputStream();
      os.write(bytes);
      os.flush();
      os.close();
      os.flush();

      java.io.InputStream str = null;
      // Getting the input stream completes the request and waits for the reply, whose lines are
      // joined with a newline after each.
      str = conn.getInputStream();
      BufferedReader sreader = new BufferedReader(new
          InputStreamReader(str));
      StringBuffer s = new StringBuffer();
      String line = sreader.readLine();
      while (line != null) {
        s.append(line + "\n");
        line = sreader.readLine();
      }
      sreader.close();
      os.close();
      JOptionPane.showMessageDialog(this, s.toString());
    }
    catch (Exception eee) {
    	// Any failure, including a network error or an HTTP error status that makes getInputStream
    	// throw, is shown in a dialog instead of being passed on.
    	JOptionPane.showMessageDialog(this, eee.toString());
    }
    // This line runs after either a success or a reported failure, so the process ends with status
    // 1 in both cases.
    System.exit(1);
  }

  void core_exitButton_actionPerformed(ActionEvent e) {
    System.exit(1);

  }
}
