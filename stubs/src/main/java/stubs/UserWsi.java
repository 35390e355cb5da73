/*
 * Stand-in, not project code: the UserWsi SOAP service of the MGMT app, which is another program
 * of this system. Users come from the MGMT stand-in's settings.
 */
package stubs;

import com.dordalio.mc.mgmt.wsi.artifacts.Exception;
import com.dordalio.mc.mgmt.wsi.artifacts.Exception_Exception;
import com.dordalio.mc.mgmt.wsi.artifacts.UserPort;

import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The synchronous operations of UserWsiPort, on the shipped WSDL. It does not implement that
 * interface: a service model built from it would take in its client-side asynchronous forms.
 */
@WebService(name = "UserWsiPort", serviceName = "UserWsiService", portName = "UserWsiPort",
        targetNamespace = "artifacts.wsi.mgmt.mc.dordalio.com",
        wsdlLocation = "com/dordalio/mc/mgmt/wsi/artifacts/wsdl/UserWsiService.wsdl")
public class UserWsi {

    private final Map<String, UserPort> userMap;

    public UserWsi(Map<String, UserPort> userMap) {
        this.userMap = userMap;
    }

    private UserPort find(String username) throws Exception_Exception {
        UserPort userPort = userMap.get(username);
        if (userPort == null) {
            Exception faultInfo = new Exception();
            faultInfo.setMessage("unknown user " + username);
            throw new Exception_Exception(faultInfo.getMessage(), faultInfo);
        }
        return userPort;
    }

    @WebMethod
    @RequestWrapper(localName = "lock", targetNamespace = "artifacts.wsi.mgmt.mc.dordalio.com", className = "com.dordalio.mc.mgmt.wsi.artifacts.Lock")
    @ResponseWrapper(localName = "lockResponse", targetNamespace = "artifacts.wsi.mgmt.mc.dordalio.com", className = "com.dordalio.mc.mgmt.wsi.artifacts.LockResponse")
    public void lock(@WebParam(name = "arg0", targetNamespace = "") String arg0) throws Exception_Exception {
        find(arg0).setLocked(true);
        System.out.println("mgmt stand-in: lock " + arg0);
    }

    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUser", targetNamespace = "artifacts.wsi.mgmt.mc.dordalio.com", className = "com.dordalio.mc.mgmt.wsi.artifacts.GetUser")
    @ResponseWrapper(localName = "getUserResponse", targetNamespace = "artifacts.wsi.mgmt.mc.dordalio.com", className = "com.dordalio.mc.mgmt.wsi.artifacts.GetUserResponse")
    public UserPort getUser(@WebParam(name = "arg0", targetNamespace = "") String arg0) throws Exception_Exception {
        System.out.println("mgmt stand-in: getUser " + arg0);
        return find(arg0);
    }
}
