/*
 * Applet that hosts a MappingPanel for the current VR. init reads six page parameters, turns the
 * literal text "null", in any case, into a real null, and hands over to jbinit. jbinit builds the
 * panel, with the other VR as an extra argument when present, adds the local community and then
 * the others, and places it in the content pane.
 */
package vig.utility.reference;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.UIManager;

import vig.utility.reference.dragcomponet.panel.MappingPanel;
import vig.utility.reference.schema.SourceSchema;

public class ReferenceEdit extends JApplet {
  private String otherVR;
  private String currentVR;
  private String community;
  private String requestAddress;
  private String otherCommunity;
  private String referenceSource;
  private MappingPanel mappingPanel;
  private JPanel panel = new JPanel();
  private BorderLayout layout = new BorderLayout();

  public ReferenceEdit() {
  }

  @Override
  public void init() {
    otherVR = getParameter("otherVR");
    community = getParameter("community");
    currentVR = getParameter("currentVR");
    requestAddress = getParameter("RequestAddress");
    otherCommunity = getParameter("othercommunity");
    referenceSource = getParameter("referencesource");
    // Parameters can arrive as the text "null"; normalizing them lets otherVR choose between the
    // two MappingPanel constructors.
    if (otherVR != null && otherVR.equalsIgnoreCase("null")) {
      otherVR = null;
    }
    if (community != null && community.equalsIgnoreCase("null")) {
      community = null;
    }
    if (currentVR != null && currentVR.equalsIgnoreCase("null")) {
      currentVR = null;
    }
    if (requestAddress != null && requestAddress.equalsIgnoreCase("null")) {
      requestAddress = null;
    }
    if (otherCommunity != null && otherCommunity.equalsIgnoreCase("null")) {
      otherCommunity = null;
    }
    if (referenceSource != null && referenceSource.equalsIgnoreCase("null")) {
      referenceSource = null;
    }
    jbinit();
  }

  /**
   * Must run after init, since it reads the fields init normalizes.
   */
  public void jbinit() {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    if (otherVR != null) {
      mappingPanel = new MappingPanel(requestAddress, currentVR, otherVR);
    }
    else {
      mappingPanel = new MappingPanel(requestAddress, currentVR);
    }
    SourceSchema theCommunity = ReferenceToolKit.parseSourceSchema(community,
        referenceSource);
    mappingPanel.addCommunity(theCommunity);
    SourceSchema[] communities = ReferenceToolKit.parseOtherCommunity(
        otherCommunity, otherVR);
    // Entries may be null where an other-community name was empty.
    if (communities != null) {
      for (int i = 0; i < communities.length; i++) {
        mappingPanel.addCommunity(communities[i]);
      }
    }
    panel.setLayout(layout);
    panel.add(mappingPanel, BorderLayout.CENTER);
    getContentPane().add(panel, BorderLayout.CENTER);
  }
}
