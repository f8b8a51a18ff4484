package vig.core.physicsservice;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.description.JavaServiceDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;

/**
 * Axis RPC provider of PhysicsServiceService (server-config.wsdd). Axis 1.4 ties the operations of
 * the deployment to the methods of the class in the order the JVM lists them, so of the overloads
 * update(..., String) and update(..., String[]) either one may answer the other's call. This
 * provider ties each operation to the method that takes arrays where the operation's types are
 * arrays; Axis then tries the operations in the order of the deployment.
 */
public class OverloadRPCProvider extends RPCProvider {

	public void initServiceDesc(SOAPService service, MessageContext msgContext) throws AxisFault {
		super.initServiceDesc(service, msgContext);
		JavaServiceDesc desc = (JavaServiceDesc) service.getServiceDescription();
		Method[] methods = desc.getImplClass().getMethods();
		for (Iterator it = desc.getOperations().iterator(); it.hasNext();) {
			OperationDesc op = (OperationDesc) it.next();
			for (int i = 0; i < methods.length; i++) {
				if (fits(op, methods[i], desc.getTypeMapping())) {
					op.setMethod(methods[i]);
					op.setReturnClass(methods[i].getReturnType());
					for (int p = 0; p < op.getNumParams(); p++)
						op.getParameter(p).setJavaType(methods[i].getParameterTypes()[p]);
					break;
				}
			}
		}
	}

	private static boolean fits(OperationDesc op, Method m, TypeMapping tm) {
		Class[] types = m.getParameterTypes();
		if (!m.getName().equals(op.getName()) || types.length != op.getNumParams())
			return false;
		for (int p = 0; p < types.length; p++) {
			Class declared = tm.getClassForQName(op.getParameter(p).getTypeQName());
			if (declared != null && declared.isArray() != types[p].isArray())
				return false;
		}
		return true;
	}
}
