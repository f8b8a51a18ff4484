/*
 * Converts a community's virtual relations between VirtualRelation objects, delimited strings and
 * the SourceSchema, RelationSchema and AttributeSchema trees that the reference applets display.
 * Instance methods read relations through VRKeeper and VRToolKit: SerializeReferenceSource builds
 * the local community string and getAllSourceSchema builds the string for other communities. The
 * static parsers reverse these formats, parseSourceSchema for the local one and
 * parseOtherCommunity, through buildSourceSchema and getRS, for the rest. In the local format
 * "~~~" separates fields and "$$$$" separates relations; in the other one "$$$$" separates fields,
 * "$?$" relations and "??" communities.
 */
package vig.utility.reference;

import java.util.Vector;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;
import vig.utility.reference.schema.AttributeSchema;
import vig.utility.reference.schema.RelationSchema;
import vig.utility.reference.schema.SourceSchema;
import vig.utility.reference.util.TypeUtil;
import vig.utility.resource.VRKeeper;
import vig.utility.resource.VRToolKit;

public class ReferenceToolKit {

    private VRKeeper vrKeeper = null;

    private VRToolKit vrToolKit = null;

    private VRAssistent vrAssistent = new VRAssistent();

    /**
     * Leaves vrKeeper and vrToolKit null, so instances that read relations must come from the
     * SessionContainer constructor.
     */
    private ReferenceToolKit() {

    }

    public ReferenceToolKit(SessionContainer sessionContainer) {
        vrKeeper = new VRKeeper(sessionContainer);
        vrToolKit = new VRToolKit(sessionContainer);
    }

    /**
     * 获取社区的VR引用源
     * @param communityName String
     * @return String[][]
     */
    public String[][] getReferenceSource(String communityName) throws VIGException {
        //取VR表
        return getVRReferenceArray(communityName);
    }

    /**
     * 获取社区内的VR数组
     * @param communityName String
     * @return String[][]
     */
    public String[][] getVRReferenceArray(String communityName) throws VIGException {
        // Each relation becomes eight columns: cid, vid, creator, name, publishPointer, joinor and
        // operator joined with ";", and the encoded table of sn, cname, name, type, reference and
        // referencedBy. parseSourceSchema reads columns 0, 1, 3 and 7 back.
        VirtualRelation[] vrArray = vrKeeper.getCommunityVR(communityName, "");
        if(vrArray == null || vrArray.length == 0){return null;}
        String[][] vrReference = new String[vrArray.length][8];
        String[] attrs = {"sn", "cname", "name", "type", "reference", "referencedBy"};
        for (int i = 0; i < vrArray.length; i++) {
            vrReference[i][0] = vrArray[i].cid;
            vrReference[i][1] = vrArray[i].vid;
            vrReference[i][2] = vrArray[i].creator;
            vrReference[i][3] = vrArray[i].name;
            vrReference[i][4] = vrArray[i].publishPointer;
            vrReference[i][5] = MetaDataEncode.encode1DArray(vrArray[i].joinor,
                ";");
            vrReference[i][6] = MetaDataEncode.encode1DArray(vrArray[i].operator,
                ";");
            // vrAssistent is shared by all loop turns, so setVR must come before getVRAttributeSet
            // for each relation.
            vrAssistent.setVR(vrArray[i]);
            vrReference[i][7] = MetaDataEncode.encode2DArray(vrAssistent.
                getVRAttributeSet(attrs));
        }
        return vrReference;
    }

    /**
     * 序列化vr市场
     * @param communityName String
     * @return String
     */
    public String SerializeReferenceSource(String communityName) throws VIGException {
        String[][] vrArray = getReferenceSource(communityName);
        if(vrArray == null || vrArray.length == 0){return null;}
        // Fields of one relation are joined with "~~~" and relations with "$$$$";
        // DeserializeReferenceSource splits on the same two markers in reverse order.
        String split = "~~~";
        String nextSplit = "$$$$";
        String[] vrs = new String[vrArray.length];
        for (int i = 0; i < vrArray.length; i++) {
            vrs[i] = MetaDataEncode.encode1DArray(vrArray[i], split);
        }
        return MetaDataEncode.encode1DArray(vrs, nextSplit);
    }

    /**
     * 反序列化vr市场
     * @param resurceSource String
     * @return String[][]
     */
    public static String[][] DeserializeReferenceSource(String resurceSource) {
        // Returns null for null or empty input or when the outer split gives nothing; each row
        // keeps whatever field count its inner split produced.
        if(StringUtil.isNullOrEmpty(resurceSource)) return null;


        String nextSplit = "$$$$";

        String split = "~~~";
        String[] vrs = MetaDataEncode.decode1DArray(resurceSource, nextSplit);
        if(StringUtil.isNull(vrs)) return null;
        String[][] vrArray = new String[vrs.length][];
        for (int i = 0; i < vrs.length; i++) {
            vrArray[i] = MetaDataEncode.decode1DArray(vrs[i], split);
        }

        return vrArray;
}

    /**
     * 获取存储格式的虚关系
     * @param ref String
     * @return String
     */
    private String getVRSummary(String ref) throws VIGException {
        //分解
        String[] refs = MetaDataEncode.decode1DArray(ref, "|");
        // Only the first "|"-separated field is used, and it must be an encoded resource address;
        // otherwise, or when no relation exists for it, the result is null.
        if (!Encode.isEncode(StringUtil.getCell(refs, 0),
                             Encode.resourceFlag))
            return null;
        String vrID = StringUtil.getCell(refs, 0);
        VirtualRelation vr = vrToolKit.getVR(vrID);
        if (vr == null)
            return null;
        String[] attrs = {
            "sn",
            "cname",
            "name",
            "type",
            "reference",
            "referencedBy"};
        String[][] attrSet = vrToolKit.getVRAttributeSet(vr, attrs);
        // Fields are cid, vid, name and the encoded attribute table, in the order getRS reads them
        // (index 2 as the name, index 3 as the attributes).
        String[] vrInfo = {
            vr.cid,
            vr.vid,
            vr.name,
            MetaDataEncode.encode2DArray(attrSet)};
        return MetaDataEncode.encode1DArray(vrInfo, "$$$$");
    }

    /**
     * 将保存为字符串的vr市场转化为SourceSchema
     * @param communityName String
     * @param vrArray String
     * @return SourceSchema
     */
    public static SourceSchema parseSourceSchema(String communityName, String vrArray) {
       // Always returns a SourceSchema, which is empty when the string decodes to null.
       String[][] vrs = ReferenceToolKit.DeserializeReferenceSource(vrArray);
       SourceSchema source = new SourceSchema(communityName, null, TypeUtil.SourceType.COMMUNITY);
       if(vrs == null){
           return source;
       }
       RelationSchema rs = null;
       AttributeSchema as = null;

       for(int i = 0; i < vrs.length; i++){
           // Column 3 is the relation name and columns 0 and 1 form its encoded id. In each
           // attribute row, cname becomes the label and sn goes into the attribute address. type
           // is parsed as an int, so a non-numeric type throws NumberFormatException, and
           // reference becomes the mapping.
           rs = new RelationSchema(vrs[i][3], Encode.encode(vrs[i][0], vrs[i][1]), TypeUtil.RelationType.VIRTUALRELATION);
           if(vrs[i][7] != null){
               String[][] mappings = MetaDataEncode.decode2DArray(vrs[i][7]);
               if(mappings != null){
                   for(int j = 0; j < mappings.length; j++){
                       as = new AttributeSchema(mappings[j][1],
                               Encode.encodeAttribute(Encode.encode(vrs[i][0], vrs[i][1], Encode.resourceFlag), mappings[j][0]),
                                                Integer.parseInt(mappings[j][3]), rs.getName());
                       // A missing reference is stored as a single space here, whereas getRS
                       // stores an empty string.
                       if(mappings[j][4] == null){
                           as.setMapping(" ");
                       }
                       else{
                           as.setMapping(mappings[j][4]);
                       }
                       rs.addNewAttribute(as);
                   }
               }

           }

           source.addNewRelations(rs);

       }

       return source;

    }

    /**
     * 将完整的其他社区信息反序列化为SourceSchema[]
     * @param otherCommunity String
     * @param otherVR String
     * @return SourceSchema[]
     */
    public static SourceSchema[] parseOtherCommunity(String otherCommunity,
                                                     String otherVR) {
      // Names are split on "$" and relation strings on "??", then paired by index. For "A$B" with
      // one relation string, A gets it and B gets null; relation strings beyond the name count are
      // ignored.
      if (StringUtil.isNullOrEmpty(otherCommunity)) {
        return null;
      }
      Vector communityName = new Vector();
      Vector vrSource = new Vector();
      String[] communityName2 = MetaDataEncode.decode1DArray(
          otherCommunity, "$");
      if (communityName2 != null) {
        for (int i = 0; i < communityName2.length; i++) {
          communityName.add(i, communityName2[i]);
          vrSource.add(i, null);
        }
      }
      String[] vrSource2 = MetaDataEncode.decode1DArray(otherVR, "??");
      if (vrSource2 != null) {
        for (int i = 0; i < vrSource2.length && i < vrSource.size(); i++) {
          vrSource.set(i, vrSource2[i]);
        }
      }
      SourceSchema[] communities = new SourceSchema[communityName.size()];
      //根据communityName和vrSource构造SourceSchema;
      for (int i = 0; i < communityName.size(); i++) {
        communities[i] = buildSourceSchema( (String) communityName.elementAt(i),
                                           (String) vrSource.elementAt(i));
      }
      return communities;
    }

    /**
     * 根据社区名和序列化的频道列表串构建SourceSchema
     * @param communityName String
     * @param vrSource String
     * @return SourceSchema
     */
    private static SourceSchema buildSourceSchema(String communityName,
                                                  String vrSource) {
      // Null for a missing name; otherwise a SourceSchema that may hold no relations.
      if (StringUtil.isNullOrEmpty(communityName))
        return null;
      SourceSchema source = new SourceSchema(communityName, null, TypeUtil.SourceType.COMMUNITY);
      //获取关系列表
      // Items are split by "$?$"; items that getRS cannot parse are dropped.
      String[] vrs = MetaDataEncode.decode1DArray(vrSource, "$?$");
      if (vrs != null) {
        for (int i = 0; i < vrs.length; i++) {
          RelationSchema vr = getRS(vrs[i]);
          if (vr != null)
            source.addNewRelations(vr);
        }
      }
      return source;
    }

    /**
     * 将关系字符串转为RelationSchema
     * @param relationValue String
     * @return RelationSchema
     */
    public static RelationSchema getRS(String relationValue) {
      if (StringUtil.isNullOrEmpty(relationValue))
        return null;
      // Needs at least four "$$$$"-separated fields (cid, vid, name, attribute table), the layout
      // getVRSummary writes; shorter input gives null.
      String[] vrInfo = MetaDataEncode.decode1DArray(relationValue, "$$$$");
      if (vrInfo == null || vrInfo.length < 4)
        return null;
      RelationSchema vrSchema = new
          RelationSchema(vrInfo[2], Encode.encode(vrInfo[0], vrInfo[1]), TypeUtil.RelationType.VIRTUALRELATION);
      //for循环解析VR的属性;
      String attrs = vrInfo[3];
      String[][] vrAttr = MetaDataEncode.decode2DArray(attrs);
      AttributeSchema property = null;
      for (int j = 0; vrAttr != null && j < vrAttr.length; j++) {
        property =
            new AttributeSchema(vrAttr[j][1],
                                Encode.encodeAttribute(Encode.encode(vrInfo[0],
            vrInfo[1], Encode.resourceFlag), vrAttr[j][0]),
                                Integer.parseInt(vrAttr[j][3]),
                                vrSchema.getName());
        // A missing reference becomes an empty mapping.
        if (vrAttr[j][4] == null) {
          property.setMapping( "");

        }
        else
          property.setMapping(vrAttr[j][4]);
        vrSchema.addNewAttribute(property);
      }
      return vrSchema;
    }

    /**
     * 获取当前VR与其他社区间的SourceSchema列表
     * @param localCommunity String
     * @return String
     */
    public String getAllSourceSchema(String localCommunity) throws VIGException {
      // The input holds one "??"-separated group per community, each a "$"-separated list of
      // references. Each reference is replaced by its getVRSummary string, and the results are
      // rejoined with "$?$" and "??", the layout parseOtherCommunity reads, e.g. "r1$r2??r3"
      // becomes "s1$?$s2??s3". An empty group becomes null.
      if (StringUtil.isNullOrEmpty(localCommunity)) {
        return null;
      }
      String[] source = MetaDataEncode.decode1DArray(
          localCommunity, "??");
      for (int i = 0; i < source.length; i++) {
        if (StringUtil.isNullOrEmpty(source[i])) {
          source[i] = null;
          continue;
        }
        String[] vrs = MetaDataEncode.decode1DArray(source[i],
                                                    "$");
        for (int j = 0; vrs != null && j < vrs.length; j++) {
          vrs[j] = getVRSummary(vrs[j]);
        }
        source[i] = MetaDataEncode.encode1DArray(vrs, "$?$");
      }
      return MetaDataEncode.encode1DArray(source, "??");

    }

    /**
     * Prints the summary for one fixed id using the system session container.
     */
    public static void main(String[] args){
      try {
          SessionContainer session = RuntimeSystem.getSystemSessionContainer();
          ReferenceToolKit reference = new ReferenceToolKit(session);
          String test = reference.getVRSummary("00001500620");
          System.out.println(test);
      }
      catch (Exception ex) {
          ex.printStackTrace();
      }
    }
}
