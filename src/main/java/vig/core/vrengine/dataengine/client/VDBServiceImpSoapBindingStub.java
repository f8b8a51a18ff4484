/**
 * VDBServiceImpSoapBindingStub.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 * The port type is named as the existing client interface (WSDL2Java named it with a _PortType suffix).
 */

package vig.core.vrengine.dataengine.client;

/**
 * Acts as a client-side SOAP proxy for the five remote operations of VDBServiceImp, sending each
 * call as an RPC/encoded SOAP 1.1 message through Apache Axis. A static table built once per class
 * load describes every operation's parameter names, XML types, Java types and return value, and
 * each public method picks its entry by a fixed index. The constructor records how String[] and
 * String[][] map to the service's array types in four parallel vectors. createCall turns the
 * stub's cached settings into a fresh Axis Call and registers those mappings on the stub's first
 * call. Every operation method then needs an endpoint URL, invokes the Call with arguments in
 * descriptor order, and turns the reply into the declared Java return type.
 */
public class VDBServiceImpSoapBindingStub extends org.apache.axis.client.Stub implements vig.core.vrengine.dataengine.client.VDBServiceImp {
    /**
     * Index i in each of these four vectors describes one mapping (Java class, XML QName,
     * serializer factory, deserializer factory), so entries must always be added to all four
     * together and in the same order.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Shared by every stub instance; the index of each entry is the contract that the operation
     * methods below rely on, for example write reads slot 0 and readSyn reads slot 4.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // The length must equal the number of slots filled in _initOperationDesc1; adding a sixth
        // operation without enlarging it would throw ArrayIndexOutOfBoundsException during class
        // initialisation and make the class unusable.
        _operations = new org.apache.axis.description.OperationDesc[5];
        _initOperationDesc1();
    }

    /**
     * Builds one OperationDesc per remote operation, in the order write, read, setResult,
     * getResult, readSyn, and stores them in slots 0 to 4.
     */
    private static void _initOperationDesc1(){
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("write");
        // Parameters use an empty namespace, so their elements go out unqualified, and the two
        // false flags keep each value in the SOAP body rather than a header; the two-dimensional
        // string array is typed as the service's ArrayOfArrayOf_soapenc_string.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "value_id"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOfArrayOf_soapenc_string"), java.lang.String[][].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "paramWP"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "codebase"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOf_soapenc_string"), java.lang.String[].class, false, false);
        oper.addParameter(param);
        // The reply element writeReturn is read as xsd:int and bound to the primitive int, which
        // is why write unboxes an Integer.
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        oper.setReturnClass(int.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "writeReturn"));
        // RPC style with encoded use is what makes the array types need the serializer
        // registrations done in the constructor and createCall.
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("read");
        // The six parameters must stay in this order, because read passes its arguments to invoke
        // positionally in the same sequence.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "parambindGid"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "paramreadParams"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "thirdArg"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "codebase"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOf_soapenc_string"), java.lang.String[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "codebaseServer"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // rtnFlag is declared as xsd:int with int.class, while the call site boxes it into an
        // Integer since invoke takes an Object array.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "rtnFlag"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOfArrayOf_soapenc_string"));
        oper.setReturnClass(java.lang.String[][].class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "readReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[1] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("setResult");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "key_id"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "rtnValue"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOfArrayOf_soapenc_string"), java.lang.String[][].class, false, false);
        oper.addParameter(param);
        // No return class or return QName is set because the operation returns nothing; the
        // setResult method therefore discards the invoke result apart from checking it for a
        // RemoteException.
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[2] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getResult");
        // Unlike setResult, which takes key_id as one string, getResult sends key_id as a
        // two-dimensional string array and gets one back.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "key_id"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOfArrayOf_soapenc_string"), java.lang.String[][].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOfArrayOf_soapenc_string"));
        oper.setReturnClass(java.lang.String[][].class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "getResultReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[3] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("readSyn");
        // readSyn is described with exactly the same parameters, types and return type as read;
        // only the operation name and the return element name readSynReturn differ.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "parambindGid"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "paramreadParams"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "thirdArg"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "codebase"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOf_soapenc_string"), java.lang.String[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "codebaseServer"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "rtnFlag"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOfArrayOf_soapenc_string"));
        oper.setReturnClass(java.lang.String[][].class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "readSynReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[4] = oper;

    }

    /**
     * With no service the delegated constructor creates a new Axis Service, and cachedEndpoint
     * stays null, so each operation method throws NoEndPointException until an endpoint is
     * supplied.
     */
    public VDBServiceImpSoapBindingStub() throws org.apache.axis.AxisFault {
         this(null);
    }

    /**
     * The delegating call has to be the first statement, so the endpoint is stored only after the
     * service and type mapping cache are set up.
     */
    public VDBServiceImpSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    /**
     * A null service is replaced by a fresh Axis Service, so super.service is never null after
     * construction, and the cast below to the Axis Service class relies on any passed service
     * being of that class.
     */
    public VDBServiceImpSoapBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
            // Only the array factory classes are used by the registrations below; the other
            // factory class locals are declared but not referenced.
            java.lang.Class cls;
            javax.xml.namespace.QName qName;
            javax.xml.namespace.QName qName2;
            java.lang.Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
            java.lang.Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
            java.lang.Class enumsf = org.apache.axis.encoding.ser.EnumSerializerFactory.class;
            java.lang.Class enumdf = org.apache.axis.encoding.ser.EnumDeserializerFactory.class;
            java.lang.Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
            java.lang.Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;
            java.lang.Class simplesf = org.apache.axis.encoding.ser.SimpleSerializerFactory.class;
            java.lang.Class simpledf = org.apache.axis.encoding.ser.SimpleDeserializerFactory.class;
            java.lang.Class simplelistsf = org.apache.axis.encoding.ser.SimpleListSerializerFactory.class;
            java.lang.Class simplelistdf = org.apache.axis.encoding.ser.SimpleListDeserializerFactory.class;
            // Entry 0 maps String[] to ArrayOf_soapenc_string, with soapenc:string as the element
            // type handed to the array serializer factory.
            qName = new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOf_soapenc_string");
            cachedSerQNames.add(qName);
            cls = java.lang.String[].class;
            cachedSerClasses.add(cls);
            qName = new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string");
            // A null second QName passes no item element name to the array serializer factory.
            qName2 = null;
            cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(qName, qName2));
            cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory());

            // Entry 1 maps String[][] to ArrayOfArrayOf_soapenc_string; it is given soapenc:string
            // as its element QName as well, the same as entry 0.
            qName = new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "ArrayOfArrayOf_soapenc_string");
            cachedSerQNames.add(qName);
            cls = java.lang.String[][].class;
            cachedSerClasses.add(cls);
            qName = new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string");
            qName2 = null;
            cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(qName, qName2));
            cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory());

    }

    /**
     * Every operation method calls this once per invocation, so each request gets its own Call
     * object configured from the stub's current cached settings.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            // Session handling is copied only when it was set explicitly on the stub, leaving the
            // Call's own default otherwise.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            // Each cached setting is copied only when present, so an unset username, password,
            // timeout or port name leaves the Call's default in place.
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // All custom properties set on the stub are copied onto the Call, with keys cast to
            // String, so a non-String key would fail here and be wrapped in the AxisFault below.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // All the type mapping information is registered
            // when the first call is made.
            // The type mapping information is actually registered in
            // the TypeMappingRegistry of the service, which
            // is the reason why registration is only needed for the first call.
            synchronized (this) {
                // Locking on the stub keeps two threads from both seeing the first call and
                // registering the same mappings at once.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
                    // The encoding style is set before the mappings are registered, so they are
                    // attached to the SOAP 1.1 encoding.
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        java.lang.Class cls = (java.lang.Class) cachedSerClasses.get(i);
                        javax.xml.namespace.QName qName =
                                (javax.xml.namespace.QName) cachedSerQNames.get(i);
                        java.lang.Object x = cachedSerFactories.get(i);
                        // An entry may be a factory class or a factory instance; the constructor
                        // here stores instances, which take the second branch with the
                        // deserializer factory at the same index.
                        if (x instanceof Class) {
                            java.lang.Class sf = (java.lang.Class)
                                 cachedSerFactories.get(i);
                            java.lang.Class df = (java.lang.Class)
                                 cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                        else if (x instanceof javax.xml.rpc.encoding.SerializerFactory) {
                            org.apache.axis.encoding.SerializerFactory sf = (org.apache.axis.encoding.SerializerFactory)
                                 cachedSerFactories.get(i);
                            org.apache.axis.encoding.DeserializerFactory df = (org.apache.axis.encoding.DeserializerFactory)
                                 cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                    }
                }
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any failure while building the Call, including a bad cast of a cached property key,
            // reaches the caller as an AxisFault, which is a RemoteException.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends the two-dimensional string array, the paramWP string and the codebase array as the
     * write operation and returns the integer the service replies with.
     */
    public int write(java.lang.String[][] value_id, java.lang.String paramWP, java.lang.String[] codebase) throws java.rmi.RemoteException {
        // The endpoint is checked before a Call is built, so a stub without an address fails fast
        // without any network activity.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Slot 0 must be the write descriptor; changing the order in _initOperationDesc1 without
        // updating this index would send the wrong parameter layout.
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        // SOAPAction use is switched on with an empty URI, so the request carries an empty
        // SOAPAction header.
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "write"));

        // Headers and attachments set on the stub are added just before sending, and reply
        // attachments are read back only after a successful reply.
        setRequestHeaders(_call);
        setAttachments(_call);
 // The arguments are positional and must match the order of the three parameters in descriptor 0.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {value_id, paramWP, codebase});

        // A RemoteException returned as the reply object is rethrown rather than treated as a
        // result.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                // The normal reply is an Integer and is unboxed; any other value makes this throw,
                // and JavaUtils.convert is then asked to coerce it to an int instead.
                return ((java.lang.Integer) _resp).intValue();
            } catch (java.lang.Exception _exception) {
                return ((java.lang.Integer) org.apache.axis.utils.JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Sends the six read arguments in descriptor 1 order and returns the reply as a
     * two-dimensional string array.
     */
    public java.lang.String[][] read(java.lang.String parambindGid, java.lang.String paramreadParams, java.lang.String thirdArg, java.lang.String[] codebase, java.lang.String codebaseServer, int rtnFlag) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "read"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // rtnFlag is boxed here because invoke accepts only objects; the descriptor still declares it as
 // xsd:int.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {parambindGid, paramreadParams, thirdArg, codebase, codebaseServer, new java.lang.Integer(rtnFlag)});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                // A direct cast works when the reply was deserialized as String[][]; if it was
                // built as another array or collection type the cast throws and JavaUtils.convert
                // reshapes it into String[][].
                return (java.lang.String[][]) _resp;
            } catch (java.lang.Exception _exception) {
                return (java.lang.String[][]) org.apache.axis.utils.JavaUtils.convert(_resp, java.lang.String[][].class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Stores rtnValue under key_id on the service through descriptor 2; nothing is returned, but a
     * fault from the service still surfaces as an exception.
     */
    public void setResult(java.lang.String key_id, java.lang.String[][] rtnValue) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[2]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "setResult"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // Whatever invoke returns is discarded after the RemoteException check, since the operation
 // declares a void return.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {key_id, rtnValue});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        extractAttachments(_call);
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Sends a two-dimensional key array through descriptor 3 and returns the two-dimensional
     * string array the service sends back.
     */
    public java.lang.String[][] getResult(java.lang.String[][] key_id) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[3]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "getResult"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // The single key_id argument is wrapped in its own Object array so invoke does not treat the
 // String[][] itself as the argument list.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {key_id});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (java.lang.String[][]) _resp;
            } catch (java.lang.Exception _exception) {
                return (java.lang.String[][]) org.apache.axis.utils.JavaUtils.convert(_resp, java.lang.String[][].class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Has the same signature, argument order and reply handling as read but sends the operation
     * name readSyn through descriptor 4, so the two differ only in which remote operation runs.
     */
    public java.lang.String[][] readSyn(java.lang.String parambindGid, java.lang.String paramreadParams, java.lang.String thirdArg, java.lang.String[] codebase, java.lang.String codebaseServer, int rtnFlag) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[4]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://dataengine.vrengine.core.vig", "readSyn"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // Arguments go in the same positional order as read, with rtnFlag boxed into an Integer.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {parambindGid, paramreadParams, thirdArg, codebase, codebaseServer, new java.lang.Integer(rtnFlag)});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                // As in read, a reply that is not already String[][] falls back to
                // JavaUtils.convert before being returned.
                return (java.lang.String[][]) _resp;
            } catch (java.lang.Exception _exception) {
                return (java.lang.String[][]) org.apache.axis.utils.JavaUtils.convert(_resp, java.lang.String[][].class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

}
