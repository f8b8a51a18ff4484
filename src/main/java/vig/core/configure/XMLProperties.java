/*
 * Reads and writes configuration values kept as nested XML elements, addressed by dotted names
 * such as "a.b.c" for root/a/b/c. The constructor parses the file once into an in-memory JDOM
 * tree. Reads walk only that tree, while each set or delete edits the tree and then rewrites the
 * whole file. The get, set and delete methods synchronize on the instance, so two threads cannot
 * change the tree or write the file at the same time.
 */
package vig.core.configure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * <p>Title: XMLProperties</p>
 * <p>Description: 以"a.b.c"形式的名字读写XML文件中根元素下a/b/c元素的文本</p>
 */

public class XMLProperties {
    private File file;
    private Document doc;

    /**
     * 读取XML文件. A missing or unreadable file gives an empty document, so every property
     * reads null; the first setProperty writes the file.
     * @param fileName String
     */
    public XMLProperties(String fileName) {
        file = new File(fileName);
        try {
            doc = new SAXBuilder().build(file);
        }
        catch (Exception ex) {
            System.out.println("XMLProperties Err: cannot read " + fileName + ": " + ex.getMessage());
            doc = new Document(new Element("properties"));
        }
    }

    /**
     * @param name String 如 "initparam.server.ip"
     * @return String 元素文本(去掉首尾空白), 元素不存在时返回null
     */
    public synchronized String getProperty(String name) {
        Element element = doc.getRootElement();
        String[] names = parsePropertyName(name);
        // Moves down one level per name part, taking the first child with that name. For example,
        // "a.x.c" with no x stops at x and returns null.
        for (int i = 0; i < names.length && element != null; i++)
            element = element.getChild(names[i]);
        if (element == null)
            return null;
        return element.getTextTrim();
    }

    /**
     * 设置属性值, 缺少的元素逐级建立, 然后保存文件
     * @param name String
     * @param value String
     */
    public synchronized void setProperty(String name, String value) {
        Element element = doc.getRootElement();
        String[] names = parsePropertyName(name);
        // Creates missing levels in order. For example, "initparam.server.ip" on an empty root
        // adds initparam, then server, then ip.
        for (int i = 0; i < names.length; i++) {
            Element child = element.getChild(names[i]);
            if (child == null) {
                child = new Element(names[i]);
                element.addContent(child);
            }
            element = child;
        }
        // setText replaces all content, so any child elements under this one are dropped.
        element.setText(value);
        saveProperties();
    }

    /**
     * 删除属性元素, 然后保存文件
     * @param name String
     */
    public synchronized void deleteProperty(String name) {
        Element element = doc.getRootElement();
        String[] names = parsePropertyName(name);
        // Stops one level short, at the parent of the element to remove.
        for (int i = 0; i < names.length - 1 && element != null; i++)
            element = element.getChild(names[i]);
        if (element == null)
            return;
        // Removes only the first child with that name. The file is saved even when no such child
        // was found.
        element.removeChild(names[names.length - 1]);
        saveProperties();
    }

    private String[] parsePropertyName(String name) {
        // The dot is escaped because split takes a regular expression.
        return name.split("\\.");
    }

    private void saveProperties() {
        OutputStream out = null;
        try {
            XMLOutputter outputter = new XMLOutputter("    ", true, "UTF-8");
            outputter.setTrimAllWhite(true);
            outputter.setLineSeparator("\n");
            out = new FileOutputStream(file);
            outputter.output(doc, out);
        }
        catch (Exception ex) {
            // A failed write is only printed. The tree keeps the change, so reads return a value
            // that the file does not hold.
            System.out.println("XMLProperties Err: cannot write " + file + ": " + ex.getMessage());
        }
        finally {
            try {
                if (out != null)
                    out.close();
            }
            catch (Exception ex) {
            }
        }
    }
}
