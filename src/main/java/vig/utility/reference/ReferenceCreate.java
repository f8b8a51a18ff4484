/*
 * Applet that hosts a CreatingPanel. init reads six page parameters and turns the literal text
 * "null", in any case, into a real null. It then builds the panel, passing the other VR when one
 * is given, and adds the local community parsed from its serialized relation list, followed by
 * every other parsed community. Finally it places the panel in the content pane.
 */
package vig.utility.reference;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.UIManager;

import vig.utility.reference.dragcomponet.panel.CreatingPanel;
import vig.utility.reference.schema.SourceSchema;

public class ReferenceCreate extends JApplet {
  private String otherVR;
  private String currentVR;
  private String community;
  private String requestAddress;
  private String otherCommunity;
  private String referenceSource;
  private CreatingPanel creatingPanel;
  private JPanel panel = new JPanel();
  private BorderLayout layout = new BorderLayout();

  public ReferenceCreate() {
  }

  @Override
  public void init() {
    otherVR = getParameter("otherVR");
    community = getParameter("community");
    currentVR = getParameter("currentVR");
    requestAddress = getParameter("RequestAddress");
    otherCommunity = getParameter("othercommunity");
    referenceSource = getParameter("referencesource");
    // Page parameters can arrive as the text "null"; converting it makes the null checks here and
    // in ReferenceToolKit work, e.g. otherVR="NULL" selects the one-argument CreatingPanel
    // constructor.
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
    try {
      // A failure to switch to the system look and feel is only printed, and the applet keeps the
      // default look.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    if (otherVR == null) {
      creatingPanel = new CreatingPanel(requestAddress);
    }
    else {
      creatingPanel = new CreatingPanel(requestAddress,
                                               otherVR);
    }
    SourceSchema theCommunity = vig.utility.reference.ReferenceToolKit.
                                parseSourceSchema(community,
        referenceSource);
    // The local community is added before the others, so the panel receives it first.
    creatingPanel.addCommunity(theCommunity);
    SourceSchema[] communities = ReferenceToolKit.parseOtherCommunity(
        otherCommunity, otherVR);
    // parseOtherCommunity returns null when no other communities are given, and its array holds
    // null where a community name was empty.
    if (communities != null) {
      for (int i = 0; i < communities.length; i++) {
        creatingPanel.addCommunity(communities[i]);
      }
    }
    panel.setLayout(layout);
    panel.add(creatingPanel, BorderLayout.CENTER);
    getContentPane().add(panel, BorderLayout.CENTER);
  }
}
