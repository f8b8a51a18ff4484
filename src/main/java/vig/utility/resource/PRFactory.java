/*
 * Builds and edits physical relations on top of RelationFactory. PRModifyInitialize copies an
 * existing relation's editable base fields into the session container under their own names, and
 * ModifyPRBaseInfo pops those same keys back out to send a base-info modification. CopyPR reads a
 * relation, rebuilds a ResourceConstruct from it and creates a new physical relation through the
 * inherited CreateObject.
 */
package vig.utility.resource;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.construct.ResourceConstruct;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PRConstructor;
import vig.core.metadata.prmanager.PRPersistent;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

/**
 * <p>
 * Title: VIG
 * </p>
 * <p>
 * Description: PRFactory类是物理关系表创建工厂类。它的作用是生成PR，、支持用户生成社区或个人域内的物理关系表等。
 * </p>
 */

public class PRFactory extends RelationFactory {

  public PRFactory() {
    super();
    // Both constructors point the inherited column lists at this class's static ones, so shared
    // RelationFactory logic works on physical-relation columns.
    super.setResourceType(ResourceUtil.ResourceType.PHYSICSRELATION);
    super.AttributeItems = AttributeItems;
    super.ModifyAttributeItems = ModifyAttributeItems;
  }

  public PRFactory(SessionContainer sc) {
    super(sc);
    super.setResourceType(ResourceUtil.ResourceType.PHYSICSRELATION);
    super.AttributeItems = AttributeItems;
    super.ModifyAttributeItems = ModifyAttributeItems;
  }

  /**
   * Editable base fields: this list decides which values PRModifyInitialize exposes and which
   * ModifyPRBaseInfo collects.
   */
  public static String[] PRModifyBasicAttribute = new String[] { "alias",
      "creator", "resURI", "resURIPort", "phySvc", "phySvcPort", "dbType",
      "dbName", "tableName", "prType", "dbUid", "dbPasswd", "description",
      "createTime" };

  public static String[] AttributeItems = ResourceConstruct.
      PhysicalRelationAttributeAlias;

  public static String[] ModifyAttributeItems = new String[] { "sn", "name",
      "type", "length", "defaultValue", "isNull", "unique", "primaryKey",
      "foreignKey", "precision", "scale" };

  public void PRModifyInitialize(String sid) throws VIGException {

    PRToolKit pretool = new PRToolKit(SC);
    PhysicalRelation pr = null;
    // An unknown sid leaves the container unchanged.
    if ( (pr = pretool.getPR(sid)) == null) {
      return;
    }

    PRPersistent prp = PRConstructor.PRToPersistent(pr);

    String[] persistentattribute = prp.getPersistentAttribute();
    String[] persistentvalue = prp.getPersistentValue();

    // only the attribute of PRModifyBasicAttribute can be modified
    for (int i = 0; i < prp.getPersistentAttribute().length; i++) {
      // The attribute and value arrays are parallel, so index i pairs a name with its value; names
      // outside the editable list are skipped.
      if (StringUtil.isElement(PRModifyBasicAttribute, persistentattribute[i])) {
        SC.put(persistentattribute[i], persistentvalue[i]);
      }
    }

    // type and derivation are put in addition to the editable fields.
    SC.put("type", prp.type);

    SC.put("derivation", prp.derivation);

  }

  public boolean ModifyPRBaseInfo(String sid) throws VIGException {

    ArrayList prmodify = new ArrayList();

    String[] PRattributeModify = null;
    String temp = null;

    // only the attribute of PRModifyBasicAttribute can be modified
    for (int i = 0; i < PRModifyBasicAttribute.length; i++) {
      // Each key found becomes a [name, value] pair, and the key is then removed from the
      // container.
      if ( (temp = SC.pop(PRModifyBasicAttribute[i])) != null) {

        PRattributeModify = new String[2];

        PRattributeModify[0] = PRModifyBasicAttribute[i];
        PRattributeModify[1] = temp;

        prmodify.add(PRattributeModify);
        SC.remove(PRModifyBasicAttribute[i]);
      }
    }

    String[][] PRModify = StringUtil.toArray2D(prmodify);

    this.setManageType(ResourceUtil.MetaManageType.ModifyPR_BASE_INFO);

    // The attribute argument is null because only base information changes here.
    return ModifyObject(PRModify, null, sid);
  }

  @Override
  public boolean DeleteObject(String sid) throws VIGException {
    return SC.deleteObject(ResourceUtil.ResourceType.PHYSICSRELATION, sid);
  }

  public String CopyPR(String cellsid) throws VIGException {

    PRToolKit pretool = new PRToolKit(SC);
    PhysicalRelation pr = null;

    if ( (pr = pretool.getPR(cellsid)) == null) {
      return null;
    }

    int attributenumber = 0;
    // A relation without attributes sizes the construct for zero attributes.
    if (pr.getAttributes() != null) {
      attributenumber = pr.getAttributes().length;
    }

    ResourceConstruct rc = new ResourceConstruct(attributenumber, ResourceUtil.MetaManageType.CreatePR);

    rc = PRConstructor.PRFlushConstructBasic(pr, rc);

    rc.Attributes = PRConstructor.PRAttriFlushConstructAttri(pr, rc);

    rc = initBasic(rc);

    // The attribute set uses the relation column aliases minus "referencedBy", so the source's
    // back-references are not carried into the copy.
    String[][] RCAttributes = rc.initResourceAttributeSet(rc.encodeRCAttributes(),
        StringUtil.cutFromArray(ResourceConstruct.RelationAttributeAlias,
                                new String[] {"referencedBy"}));

    // copy the physical relation with the same derivation as old's
    if ("C".equals(pr.derivation)) {
      // Derivation "C" re-initialises context from this factory's session; "R" and any other value
      // leave the construct as built.
      rc = initContext(rc, SC);

    }
    else if ("R".equals(pr.derivation)) {
      ;
    }

    String[] RC = rc.encodeBasic();

    return CreateObject(RC, RCAttributes, ResourceUtil.MetaManageType.CreatePR);

  }

  /**
   * Sample run that copies one relation inside a community session container and then reads an
   * item name.
   */
  public static void main(String args[]) {
    try {
      SessionContainer sc = RuntimeSystem.getCommunitySessionContainer(
          "00002");

      PRFactory prfa = new PRFactory(sc);
      prfa.CopyPR("00002900600");

      prfa.getItemName(2);

    }
    catch (VIGException ve) {
      ve.printStackTrace();
    }
  }

}
