package com.dordalio.mc.mgmt.wsi.artifacts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getUserResponse complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="getUserResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{artifacts.wsi.mgmt.mc.dordalio.com}userPort" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserResponse", propOrder = {
        "_return"
})
public class GetUserResponse {

    // Maps the Java field _return to the XML element "return", since return is a Java keyword.
    // propOrder names the field, not the element. Null when the response omits the element.
    @XmlElement(name = "return")
    protected UserPort _return;

    /**
     * Gets the value of the return property.
     *
     * @return possible object is
     * {@link UserPort }
     */
    public UserPort getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     *
     * @param value allowed object is
     *              {@link UserPort }
     */
    public void setReturn(UserPort value) {
        this._return = value;
    }

}
