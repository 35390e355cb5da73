package com.dordalio.mc.mgmt.wsi.artifacts;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The namespace is a plain string, not a URI. It must stay identical in every annotation of
     * this package, or elements will not bind.
     */
    private final static QName _UserPort_QNAME = new QName("artifacts.wsi.mgmt.mc.dordalio.com", "userPort");
    private final static QName _GetUserResponse_QNAME = new QName("artifacts.wsi.mgmt.mc.dordalio.com", "getUserResponse");
    private final static QName _LockResponse_QNAME = new QName("artifacts.wsi.mgmt.mc.dordalio.com", "lockResponse");
    private final static QName _GetUser_QNAME = new QName("artifacts.wsi.mgmt.mc.dordalio.com", "getUser");
    private final static QName _Lock_QNAME = new QName("artifacts.wsi.mgmt.mc.dordalio.com", "lock");
    private final static QName _Exception_QNAME = new QName("artifacts.wsi.mgmt.mc.dordalio.com", "Exception");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.dordalio.mc.mgmt.wsi.artifacts
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link UserPort }
     */
    public UserPort createUserPort() {
        return new UserPort();
    }

    /**
     * Create an instance of {@link GetUserResponse }
     */
    public GetUserResponse createGetUserResponse() {
        return new GetUserResponse();
    }

    /**
     * Create an instance of {@link LockResponse }
     */
    public LockResponse createLockResponse() {
        return new LockResponse();
    }

    /**
     * Create an instance of {@link GetUser }
     */
    public GetUser createGetUser() {
        return new GetUser();
    }

    /**
     * Create an instance of {@link Lock }
     */
    public Lock createLock() {
        return new Lock();
    }

    /**
     * Create an instance of {@link Exception }
     */
    public Exception createException() {
        // Returns the schema bean in this package, not java.lang.Exception.
        return new Exception();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UserPort }{@code >}}
     */
    @XmlElementDecl(namespace = "artifacts.wsi.mgmt.mc.dordalio.com", name = "userPort")
    public JAXBElement<UserPort> createUserPort(UserPort value) {
        // The null scope makes this a global element declaration, not one local to another type.
        return new JAXBElement<>(_UserPort_QNAME, UserPort.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUserResponse }{@code >}}
     */
    @XmlElementDecl(namespace = "artifacts.wsi.mgmt.mc.dordalio.com", name = "getUserResponse")
    public JAXBElement<GetUserResponse> createGetUserResponse(GetUserResponse value) {
        return new JAXBElement<>(_GetUserResponse_QNAME, GetUserResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LockResponse }{@code >}}
     */
    @XmlElementDecl(namespace = "artifacts.wsi.mgmt.mc.dordalio.com", name = "lockResponse")
    public JAXBElement<LockResponse> createLockResponse(LockResponse value) {
        return new JAXBElement<>(_LockResponse_QNAME, LockResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUser }{@code >}}
     */
    @XmlElementDecl(namespace = "artifacts.wsi.mgmt.mc.dordalio.com", name = "getUser")
    public JAXBElement<GetUser> createGetUser(GetUser value) {
        return new JAXBElement<>(_GetUser_QNAME, GetUser.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Lock }{@code >}}
     */
    @XmlElementDecl(namespace = "artifacts.wsi.mgmt.mc.dordalio.com", name = "lock")
    public JAXBElement<Lock> createLock(Lock value) {
        return new JAXBElement<>(_Lock_QNAME, Lock.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Exception }{@code >}}
     */
    @XmlElementDecl(namespace = "artifacts.wsi.mgmt.mc.dordalio.com", name = "Exception")
    public JAXBElement<Exception> createException(Exception value) {
        return new JAXBElement<>(_Exception_QNAME, Exception.class, null, value);
    }

}
