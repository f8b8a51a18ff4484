/*
 * Holds the five basic fields of a physical resource set. toPairs lists names and values by
 * position, and arrayToPRSet rebuilds a set from values in that same order.
 */
package vig.core.metadata.prmanager;

/**
 * 物理资源集合的属性信息集合
 */
public class PRSet {
    public String sid;	        //源的代码
    public String alias;		//源的名字
    public String creator;		//数据源产生者
    public String type;			//资源类型
    public String derivation;   //资源来源

    public String[][] toPairs() {
        String[][] pair = new String[][]{
                {"sid", "alias", "creator", "type", "derivation"},
                {sid, alias, creator, type, derivation}};

        return pair;
    }

    public String[] getAttribute() {
        return toPairs()[0];
    }

    public String[] getValue() {
        return toPairs()[1];
    }

    /**
     * Needs at least five entries, and returns a new object while leaving the receiver unchanged.
     */
    public PRSet arrayToPRSet(String[] array) {
        PRSet prs = new PRSet();
        prs.sid = array[0];
        prs.alias = array[1];
        prs.creator = array[2];
        prs.type = array[3];
        prs.derivation = array[4];

        return prs;
    }
}
