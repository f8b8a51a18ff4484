/*
 * A filter link: a line that leaves one source attribute and has no target. It carries a
 * comparison operator and a value string, and is painted with a filter icon at its end point.
 * getToAttrib and getToitem return null, which DragPanelModelImpl.addItemLink accepts as the
 * source-only case. Duplicate detection compares operator, source attribute and values against
 * another ItemFilterLink, followed by a check on the source items' labels.
 */
package vig.utility.reference.model;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;

public class ItemFilterLink implements ItemLink {
    /**
     * Stays "=" when the one-argument constructor is used; setOp can replace it, even with null.
     */
    public String op="=";
    /**
     * SN of the source attribute, copied once at construction. setFromAttrib and a later setSN on
     * the attribute do not update it.
     */
    public String fromitem=null;
    /**
     * Both points stay null until they are set, and both drawing methods read their x and y.
     */
    public Point startPoint;
    public Point endPoint;
    public AttributeModel fromAttrib;
    /**
     * Stays "0" with the one-argument constructor and is compared as a plain string.
     */
    public String values="0";//存储mapping中的值
    /**
     * fromAttrib1 must not be null because its SN is read here. op and values are stored as given,
     * null included.
     */
    public ItemFilterLink(AttributeModel fromAttrib1,String op,String values) {
        this.fromAttrib = fromAttrib1;
        this.op=op;
        this.values=values;
        this.fromitem=fromAttrib1.getSN();
    }

    public ItemFilterLink(AttributeModel fromAttrib1) {
        this.fromAttrib = fromAttrib1;
        this.fromitem=fromAttrib1.getSN();
    }

    public void setOp(String op) {
        this.op=op;
    }

    public void setValue(String values) {
        this.values=values;
    }

    public String getOp() {
        return op;
    }

    public String getValues() {
        return values;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(Point endPoint) {
        this.endPoint = endPoint;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    public AttributeModel getFromAttrib() {
        return fromAttrib;
    }

    /**
     * Swaps the source only; fromitem keeps the SN taken at construction.
     */
    public void setFromAttrib(AttributeModel fromAttrib1) {
        this.fromAttrib = fromAttrib1;
    }

    public AttributeModel getToAttrib() {
        return null;
    }
    public void setToAttrib(AttributeModel toAttrib) {
        throw new UnsupportedOperationException("Method setToAttrib() not yet implemented.");
    }
    /**
     * Needs fromAttrib and its parent to be non-null. It compares the parent with itemdata through
     * equals.
     */
    public boolean fromAttribInItemData(ItemModel itemdata) {
        return this.fromAttrib.getParent().equals(itemdata);
    }

    public boolean toAttribInItemData(ItemModel itemdata) {
        throw new UnsupportedOperationException("Method toAttribInItemData() not yet implemented.");
    }
    public String getFromItem() {
        return fromitem;
    }
    public String getToitem() {
        return null;
    }
    /**
     * startPoint and endPoint must both be set. The filter icon is loaded from the
     * vig/utility/reference/pic folder on every call and painted with its top-left corner at the end point.
     */
    public void drawLine(Graphics g) {
        g.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        ImageIcon imageicon=new ImageIcon(this.getClass().getResource("/vig/utility/reference/pic/filter.gif"));
        imageicon.paintIcon(null,g,endPoint.x,endPoint.y);
    }

    public void drawWideLine(Graphics g) {
        Graphics2D g2D = (Graphics2D) g;
        Stroke stroke = g2D.getStroke();
        g2D.setStroke(new BasicStroke(2f, BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_ROUND));
        g2D.draw(new Line2D.Float(startPoint.x, startPoint.y, endPoint.x,
                endPoint.y));
        ImageIcon imageicon=new ImageIcon(this.getClass().getResource("/vig/utility/reference/pic/filter.gif"));
        imageicon.paintIcon(null,g,endPoint.x,endPoint.y);
        g2D.setStroke(stroke);
    }

    /**
     * Returns false for null or for any link that is not an ItemFilterLink. Operator, source
     * attribute and values each match only when both sides are null or both are equal, and values
     * are compared as text, so "0" and "00" differ.
     */
    public boolean containSameItemLink(ItemLink itemlink) {
        if (itemlink==null)
            return false;
        if (!(itemlink instanceof ItemFilterLink))
            return false;

        //比较两个itemlink的op是否相同
        ItemFilterLink itemfilterlink=(ItemFilterLink)itemlink;
        if (itemfilterlink.getOp()==null&&this.getOp()!=null)
            return false;
        if (itemfilterlink.getOp()!=null&&this.getOp()==null)
            return false;
        if (itemfilterlink.getOp()!=null&&this.getOp()!=null)
            if (!itemfilterlink.getOp().equals(this.getOp()))
                return false;

        //比较两个itemlink的fromattrib是否相同
        if (itemfilterlink.getFromAttrib()==null&&this.getFromAttrib()!=null)
            return false;
        if (itemfilterlink.getFromAttrib()!=null&&this.getFromAttrib()==null)
            return false;
        // Attribute equality is the attribute's own equals. For AttributeModelImpl that means
        // name, SN and type, and both line flags on in both attributes.
        if (itemfilterlink.getFromAttrib()!=null&&this.getFromAttrib()!=null)
            if (!itemfilterlink.getFromAttrib().equals(this.getFromAttrib()))
                return false;

        //比较两个itemlink的values是否相同
        if (itemfilterlink.getValues()==null&&this.getValues()!=null)
            return false;
        if (itemfilterlink.getValues()!=null&&this.getValues()==null)
            return false;
        if (itemfilterlink.getValues()!=null&&this.getValues()!=null)
            if (!itemfilterlink.getValues().equals(this.getValues()))
                return false;

        //比较两个itemlink的fromItemData是否相同
        if (itemlink.getFromAttrib().getParent().getLabel() != this.getFromAttrib().getParent().getLabel())
            return false;

        return true;
    }
}
