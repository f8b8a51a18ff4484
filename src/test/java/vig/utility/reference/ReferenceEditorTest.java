package vig.utility.reference;

import static org.junit.Assert.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

import vig.core.SessionContainer;
import vig.core.basicservice.BasicServiceFactoryImp;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.MetaDataEncode;
import vig.utility.initializer.SystemInitializer;
import vig.utility.reference.dragcomponet.panel.EditPanel;
import vig.utility.reference.dragcomponet.panel.ItemInfoTable;
import vig.utility.reference.model.AttributeModelImpl;
import vig.utility.reference.model.DragPanelModelImpl;
import vig.utility.reference.model.ItemFilterLink;
import vig.utility.reference.model.ItemModelImpl;
import vig.utility.reference.schema.AttributeSchema;
import vig.utility.reference.schema.RelationSchema;
import vig.utility.reference.schema.SourceSchema;

/**
 * The reference editor on a node installed by SystemInitializer: the parameters reference/editor.jsp
 * serialises, and the ReferenceSave handler the applets post to.
 */
public class ReferenceEditorTest {

	private static SessionContainer sc;

	@BeforeClass
	public static void install() throws Exception {
		SystemInitializer.main(new String[0]);
		sc = RuntimeSystem.getSystemSessionContainer();
	}

	// The applets and their trees and drag panels need a display (Applet, DragSource and DropTarget
	// throw HeadlessException), so this runs the parsing their init does: the community tree from
	// referencesource, the other communities from othercommunity and otherVR, and the table of
	// currentVR (response-time VR 00000599999 of the installer).
	@Test
	public void serialisedParametersParseIntoThePanelModels() throws Exception {
		ReferenceToolKit toolKit = new ReferenceToolKit(sc);
		SourceSchema community = ReferenceToolKit.parseSourceSchema("00000",
				toolKit.SerializeReferenceSource("00000"));
		RelationSchema times = null;
		for (Object r : community.getAllRelations())
			if ("响应时间库".equals(((RelationSchema) r).getName()))
				times = (RelationSchema) r;
		AttributeSchema during = (AttributeSchema) times.getAllAtrributes().get(4);
		assertEquals("持续时间(ms)", during.getName());
		assertEquals("00000599999004", during.getSN());
		assertEquals("00000999999004", during.getMapping());

		SourceSchema[] others = ReferenceToolKit.parseOtherCommunity("00000",
				toolKit.getAllSourceSchema("00000580001$00000580002"));
		assertEquals(1, others.length);
		assertEquals(2, others[0].getAllRelations().size());

		ItemInfoTable current = new ItemInfoTable(toolKit.getAllSourceSchema("00000599999"));
		assertEquals("响应时间库", current.getRelationSchema().getName());
		assertEquals(6, current.ot.getRowCount());
		assertEquals("00000999999004", current.ot.getValueAt(4, 1));
	}

	@Test
	public void relationWithoutAttributesParses() {
		// getVRSummary's form for a VR that has no attributes: cid, vid, name, empty attribute table
		String summary = "00000$$$$580009$$$$empty$$$$";
		assertEquals(0, ReferenceToolKit.getRS(summary).getAllAtrributes().size());
		assertEquals(0, new ItemInfoTable(summary).ot.getRowCount());
	}

	@Test
	public void createPostMakesAVrAndEditPostMapsIt() throws Exception {
		// as CreatRSPanel posts two attributes dragged out of response-time VR 00000599999: name,
		// type, SN
		String address = post("status", "second", "objname", "refnew", "attrvalue",
				MetaDataEncode.encode2DArray(new String[][] {
						{"测试时间", "0", "00000599999003"}, {"持续时间", "2", "00000599999004"}}));
		VirtualRelation vr = read(address);
		assertEquals("refnew", vr.name);
		assertEquals("持续时间", vr.getAttributes()[1].cname);
		assertEquals("00000599999003", vr.getAttributes()[0].reference[0]);
		assertEquals("00000599999004", vr.getAttributes()[1].reference[0]);

		// as EditPanel posts a new mapping
		String sn = vr.getAttributes()[1].sn;
		String reference = MetaDataEncode.encode2DArray(new String[][] {{sn, "00000599999003"}});
		assertEquals("true", post("vid", address, "status", "second", "reference", reference,
				"joinor", "", "operator", "", "groupby", "", "orderby", ""));
		assertEquals("00000599999003", read(address).getAttributes()[1].reference[0]);
	}

	// EditPanel's union-mode save with two filters on the one VR of the panel (its DragPanel
	// needs a display, so the panel's model is set directly)
	@Test
	public void unionSaveKeepsEveryFilterOfThePanel() throws Exception {
		DragPanelModelImpl model = new DragPanelModelImpl();
		model.addItemData(new ItemModelImpl("响应时间库", "00000599999", 0));
		model.addItemLink(new ItemFilterLink(new AttributeModelImpl("测试时间", "00000599999003", 0), ">", "1"));
		model.addItemLink(new ItemFilterLink(new AttributeModelImpl("持续时间", "00000599999004", 2), "<", "5"));
		EditPanel panel = new EditPanel(null, null, null);
		Field field = EditPanel.class.getDeclaredField("model");
		field.setAccessible(true);
		field.set(panel, model);
		assertEquals(";(00000599999003 > 1) AND (00000599999004 < 5)", panel.getjoinor(model.itemLinks()));
	}

	private static VirtualRelation read(String address) throws Exception {
		return (VirtualRelation) new BasicServiceFactoryImp().getBasicService("00000")
				.getObject(1, "00000", null, address)[0];
	}

	/** ReferenceSave's answer to a post of the name, value pairs in a session holding sc. */
	private static String post(String... fields) throws Exception {
		Map<String, String> params = new HashMap<>();
		for (int i = 0; i < fields.length; i += 2)
			params.put(fields[i], fields[i + 1]);
		HttpSession session = proxy(HttpSession.class, (m, a) -> "SC".equals(a[0]) ? sc : null);
		HttpServletRequest request = proxy(HttpServletRequest.class, (m, a) ->
				m.equals("getSession") ? session
				: m.equals("getParameterNames") ? Collections.enumeration(params.keySet())
				: m.equals("getParameter") ? params.get(a[0]) : null);
		StringWriter out = new StringWriter();
		HttpServletResponse response = proxy(HttpServletResponse.class,
				(m, a) -> m.equals("getWriter") ? new PrintWriter(out, true) : null);
		new ReferenceSave().doPost(request, response);
		return out.toString();
	}

	interface Answer {
		Object answer(String method, Object[] args);
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Answer answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
				(p, m, a) -> answer.answer(m.getName(), a));
	}
}
